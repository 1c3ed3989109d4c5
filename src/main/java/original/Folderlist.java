/*
 * Thread that lists folders under a directory, nested ones too with subfolder set, splits each
 * path at its last separator into parent and name with an empty extension, and fills the table
 * through setdata; clearing the stop flag ends the loop early.
 */
package original;

import java.io.File;
import java.util.Vector;

class Folderlist extends Thread {
	GetFileList getlist;
	boolean subfolder;
	Folderlist(String dir,boolean subfolder){

		this.subfolder = subfolder;
		getlist = new GetFileList(dir);
		}
	@Override
	public void run(){
	getlist.start = true;
	Vector list;
	if(subfolder){
		list = getlist.getList(4);
	}else{
		list = getlist.getList(3);
	}


	Vector dir = new Vector();
	Vector name = new Vector();
	Vector suffix = new Vector();
	int x = list.size();
	int index1,index2;				//拡張子と起点ファイルの＼の位置を探る
	for(int i=0;i<x && getlist.start;i++){
		index1 = list.get(i).toString().lastIndexOf(File.separator);
		dir.add(list.get(i).toString().substring(0,index1));
		index2 = list.get(i).toString().lastIndexOf(".");
		suffix.add("");
		name.add(list.get(i).toString().substring(index1+1));

	}
	MySwing.name0 = dir;
	MySwing.name1 = name;
	MySwing.name2 = suffix;
	getlist.setdata();
	}
}
