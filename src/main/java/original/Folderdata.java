package original;

/**
 * Stores the raw folder list in MySwing.folderdata and then hides the progress bar.
 */
class Folderdata extends Thread {

	boolean torf;
	GetFileList getlist ;
	Folderdata(String dir,boolean tf){

		torf = tf;
		getlist = new GetFileList(dir);
		}
	@Override
	public void run(){
		getlist.start = true;

		if( torf){
			MySwing.folderdata = getlist.getList(4);
		}else{
			MySwing.folderdata = getlist.getList(3);
		}

		MySwing.jProgressBar.setValue(0);
		MySwing.jProgressBar.setStringPainted(false);
		}
	}
