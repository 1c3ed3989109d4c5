/*
 * Gathers a starting directory's entries into growing vectors of file paths and folder paths,
 * updating the shared progress bar, then loads the names into MySwing's table models on the event
 * dispatch thread. For modes 2 and 4 getList keeps scanning each folder found until none remain, a
 * breadth-first walk. The static start flag is shared by every scan and table load; clearing it
 * stops them early. After loading, EXIF reading starts on a new thread if MySwing.exifRead is set.
 */
package original;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

class GetFileList {
																//フォルダからファイルリストの取得
	 static volatile boolean start;								//スレッド停止フラグ
	 private String accese;									//起点ディレクトリ
	 private int listn;													//ファイルリスト数
	 private int listf;													//ディレクトリリスト数
	 private  Vector filelista = new Vector();	//ファイルリスト 取得ファイル
	 private  Vector dirlista = new Vector();		//ファイルリスト 取得フォルダー
	 static ExifRead exif = new ExifRead();


	public GetFileList(String dir){
		accese = dir;
	}

	/**
	 * Values 1 and 3 return the start folder's files or folders, 2 and 4 those of the whole tree,
	 * and any other value returns null after still scanning the start folder. The vectors are
	 * never cleared, so a second call on the same object appends to the earlier results.
	 */
	@SuppressWarnings("unchecked")
	Vector getList(int value){


		listn = 0;
		listf = 0;											//最初はディレクトリリスト０個からスタート
		flist(accese);
		switch (value) {
		case 1:											//ファルダの１階層のファイルのみ →Filelist
			return filelista;


		case 2:										//サブフォルダを含むファイル →Filelist
			int i ;
			// listf is read again on each pass and grows as flist adds subfolders, so every folder
			// found is scanned; with A and B in the start folder and C inside A, the order is A,
			// B, C.
			for (i=0 ;i< listf;i++){
				flist(dirlista.get(i).toString());
			}
			return filelista;

		case 3:										//ファルダの１階層のフォルダーのみ →Folderlist
			return dirlista;

		case 4:										//サブフォルダを含むフォルダー →Folderlist, Folderdata
			for (i=0 ;i< listf;i++){
				flist(dirlista.get(i).toString());
			}
			return dirlista;
		}
	return null;							//通常はないルート
	}


void flist(String dir){

	File fo = new File(dir);								// 比較ファイルの絶対アドレスを設定
	String[] flist = fo.list();							// 格納変数 flist 表示の形式String で格納
	if(flist == null) flist = new String[0];			//読めないフォルダは空として扱う
	Arrays.sort(flist,String.CASE_INSENSITIVE_ORDER);	//大文字小文字を区別せず昇順に並べる
	int x = flist.length;								//x 配列の数
	MySwing.jProgressBar.setString("ファイル検索中");
	MySwing.jProgressBar.setStringPainted(true);
	MySwing.jProgressBar.setForeground(Color.CYAN);
	for (int i=0;i < x;i++){							// for 文で 順に振り分け
		// Share of this folder's entries handled, restarting for each folder: with 4 entries the
		// bar shows 25, 50, 75, 100.
		MySwing.jProgressBar.setValue((i+1)*100/x);
		if(! start)	break;								//スレッド停止させる
		File sonfile = new File(dir,flist[i]);			//File.list はファイルネームのみを表すので比較用絶対アドレスを設定
		if(sonfile.isDirectory()){
			dirlista.add(dir + File.separator + flist[i]);							//子フォルダ
		}else{
			filelista.add(dir + File.separator + flist[i]);
		}
	}
	listn = filelista.size();
	listf = dirlista.size();
	return;
}

	void setdata(){
		// 表は画面の部品が読むので、イベントディスパッチスレッドで書き換える
		if(!SwingUtilities.isEventDispatchThread()){
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						setdata();
					}
				});
			} catch (InterruptedException | InvocationTargetException e) {
				e.printStackTrace();
			}
			return;
		}
		// Setting the row count to 0 first drops the old rows before sizing to the new count.
		// Column 0 gets the name, 1 the extension, 4 the folder path, and 3 and 5 copies; column 2
		// and the list model's name column stay empty unless firstname_op is set.
		MySwing.tablesize = MySwing.name0.size();
		MySwing.tablemodel1.setRowCount(0);
		MySwing.tablemodel1.setRowCount(MySwing.tablesize);
		MySwing.listTmodel.setRowCount(MySwing.tablesize);
		MySwing.listTmodel.setColumnCount(MySwing.lefttablesize*3+3);
		MySwing.paraTmodel.setRowCount(MySwing.lefttablesize);

		if(MySwing.firstname_op){
			for(int i = 0; i < MySwing.tablesize && start;i++){

			 MySwing.tablemodel1.setValueAt(MySwing.name1.get(i),i,0);
			 MySwing.tablemodel1.setValueAt(MySwing.name1.get(i),i,2);
			 MySwing.tablemodel1.setValueAt(MySwing.name2.get(i),i,1);
			 MySwing.tablemodel1.setValueAt(MySwing.name2.get(i),i,3);
			 MySwing.tablemodel1.setValueAt(MySwing.name0.get(i),i,4);
			 MySwing.tablemodel1.setValueAt(MySwing.name0.get(i),i,5);
			 MySwing.listTmodel.setValueAt(MySwing.name0.get(i),i,0);	//パスの設定
			 MySwing.listTmodel.setValueAt(MySwing.name1.get(i),i,1);	//ファイル名の設定
			 MySwing.listTmodel.setValueAt(MySwing.name2.get(i),i,2);	//拡張子の設定
			}
		}else{

			for(int i = 0; i < MySwing.tablesize && start;i++){

			MySwing.tablemodel1.setValueAt(MySwing.name1.get(i),i,0);
			MySwing.tablemodel1.setValueAt("",i,2);
			MySwing.tablemodel1.setValueAt(MySwing.name2.get(i),i,1);
			MySwing.tablemodel1.setValueAt(MySwing.name2.get(i),i,3);
			MySwing.tablemodel1.setValueAt(MySwing.name0.get(i),i,4);
			MySwing.tablemodel1.setValueAt(MySwing.name0.get(i),i,5);
			MySwing.listTmodel.setValueAt(MySwing.name0.get(i),i,0);	//パスの設定
			MySwing.listTmodel.setValueAt("",i,1);
			MySwing.listTmodel.setValueAt(MySwing.name2.get(i),i,2);	//拡張子の設定
			}
		}
		MySwing.filtersuffix();
		MySwing.filtername();
		MySwing.jProgressBar.setValue(0);
		MySwing.jProgressBar.setStringPainted(false);							//プログレスバーの非表示
		MySwing.jLabel.setText("オブジェクト：" + MySwing.tablesize + "個");
		exifReadOn();
}

	/**
	 * Makes a new ExifRead thread on each call, so each table load starts its own read.
	 */
	static void exifReadOn(){
		if(MySwing.exifRead){
			MySwing.jProgressBar.setForeground(Color.MAGENTA);
			MySwing.jProgressBar.setString("EXIF読み込み中");								//プログレスバーの表示
			MySwing.jProgressBar.setStringPainted(true);
			exif = new ExifRead();
			exif.start();
		}
			return;
	}
}
