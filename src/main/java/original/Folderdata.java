/*
 * Thread that gathers folder paths under a directory, nested ones too when subfolder is set, into
 * MySwing.folderdata, then resets the progress bar.
 */
package original;

class Folderdata extends Thread {

	boolean subfolder;
	GetFileList getlist ;
	Folderdata(String dir,boolean subfolder){

		this.subfolder = subfolder;
		getlist = new GetFileList(dir);
		}
	@Override
	public void run(){
		getlist.start = true;

		if( subfolder){
			MySwing.folderdata = getlist.getList(4);
		}else{
			MySwing.folderdata = getlist.getList(3);
		}

		MySwing.jProgressBar.setValue(0);
		MySwing.jProgressBar.setStringPainted(false);
		}
	}
