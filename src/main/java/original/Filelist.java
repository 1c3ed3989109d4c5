package original;

import java.io.File;
import java.util.Vector;

/**
 * Splits each found file path into folder, base name and extension, then fills the tables.
 */
class Filelist extends Thread {

	boolean subfolder;				//子フォルダも含めるかどうか boolean
	GetFileList getlist;			//ファイルリスト取得用 getlist

	Filelist(String dir,boolean subfolder){

		this.subfolder = subfolder;
		getlist = new GetFileList(dir);
	}

	@Override
	public void run(){
		// The start flag is static and shared by all scans. Clearing it stops the loop early,
		// leaving the lists shorter.
		getlist.start = true;
		Vector list;
		if(subfolder){							//	subfolder が true ならば　子フォルダを含むファイルリスト取得
			list = getlist.getList(2);
		}else{
			list = getlist.getList(1);
		}
		Vector dir = new Vector();
		Vector name = new Vector();
		Vector suffix = new Vector();

		int x = list.size();


		int index1,index2;//拡張子と起点ファイルの＼の位置を探る
		for(int i=0;i<x && getlist.start;i++){		// v(Vector filelista) ファイルリスト
			// For example "/a/b.jpg" gives dir "/a", name "b" and suffix "jpg". With no dot in the
			// file name, the suffix is "".
			index1 = list.get(i).toString().lastIndexOf(File.separator);//区切り文字の位置を探る
			dir.add(list.get(i).toString().substring(0,index1));
			index2 = list.get(i).toString().lastIndexOf(".");//ファイル名から拡張子で区切る
    		if(index2 < index1){
    			suffix.add("");
    			name.add(list.get(i).toString().substring(index1+1));
    		}else{
    			suffix.add(list.get(i).toString().substring(index2+1));
				name.add(list.get(i).toString().substring(index1+1,index2));
    		}
		}

	MySwing.name0 = dir;
	MySwing.name1 = name;
	MySwing.name2 = suffix;

	getlist.setdata();



	}
}
