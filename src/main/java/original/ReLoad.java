/*
 * Repeats the last kind of listing for one folder on its own thread, using the current subfolder
 * setting.
 */
package original;

/**
 * フォルダを前回と同じ方法（ファイル一覧かフォルダ一覧か）と、今のサブフォルダを含む設定で読み直す。
 */
class ReLoad extends Thread {

	String dir;

	ReLoad(String dir){
		this.dir = dir;
	}

	@Override
	public void run(){
		if(MySwing.folderlist_B){
			new Folderlist(dir, MySwing.subfolder_B).run();
		}else{
			new Filelist(dir, MySwing.subfolder_B).run();
		}
	}
}
