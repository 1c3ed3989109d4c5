/*
 * Renames or copies every listed file on a background thread, using the static tables and widgets
 * held in MySwing. The run first creates the target folders. It then picks copy or move by looking
 * for the copy marker row in the left table. Each row's source path comes from tablemodel1 and its
 * target path from listTmodel, and a "(n)" suffix is added until the name is free. After the
 * progress bar finishes, the run can remove emptied source folders, then shows a dialog and starts
 * ReLoad on the selected folder.
 */
package original;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/*
 * 							変換開始
 */
class Start extends Thread {
	/**
	 * Reset to false at the start of each run and set only when the marker row is found.
	 */
	static boolean gocopy = false;
	private File oldfile,newfile,makeFol;
	private long time = 0;
	@Override
	public void run() {
		// ディレクトリ生成
		MySwing.makedir = new ArrayList();
		// Row 0 is read without a size check, so the table needs at least one row. Only changes
		// between neighbouring rows are recorded, so A,A,B,A gives [A,B,A]; mkdirs on an existing
		// folder does nothing.
		MySwing.makedir.add(MySwing.tablemodel1.getValueAt(0, 5).toString());
		for(int i = 0; i < MySwing.tablesize -1 ; i++){
			if(!MySwing.tablemodel1.getValueAt(i, 5).equals(MySwing.tablemodel1.getValueAt(i + 1, 5))){
				MySwing.makedir.add(MySwing.tablemodel1.getValueAt(i + 1, 5).toString());
			}
		}
		if(!(MySwing.makedir.isEmpty())){
			int makeCount = MySwing.makedir.size();
			for (int i = 0; i < makeCount; i++) {
				makeFol = new File(MySwing.makedir.get(i).toString());
				makeFol.mkdirs();
			}
		} 
		gocopy = false;
		for(int i = 0 ; i  < MySwing.lefttablesize ; i++) {
			if(MySwing.leftTableModel.getValueAt(i, 0).equals("☆★コピー☆★")){
				gocopy = true;
				break;
			}
		}
		
		int mcount = 1;
		MySwing.jProgressBar.setString("名称変更中");
		MySwing.jProgressBar.setStringPainted(true);
		MySwing.jProgressBar.setForeground(Color.RED);
		
		if(gocopy){
			for(int i = 0 ; i < MySwing.tablesize ; i++){
				mcount = 1;
				oldfile = new File(MySwing.tablemodel1.getValueAt(i, 4) + File.separator +MySwing.tablemodel1.getValueAt(i, 0)
						+ MySwing.dotSuffix(MySwing.tablemodel1.getValueAt(i, 1)));
				// The source timestamp is read before copying so the copy can be given the same
				// modified time.
				time = oldfile.lastModified();

				// In listTmodel, column lefttablesize*3 holds the target folder, the next column
				// the base name and the one after it the suffix.
				newfile = new File(MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3) + File.separator
						+ MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3 + 1) + MySwing.dotSuffix(MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3 + 2)));
				// If "a.jpg" is taken, "a(1).jpg", then "a(2).jpg", and so on are tried; mcount
				// restarts at 1 for each row.
				while(newfile.exists()){
					newfile = new File(MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3) + File.separator
							+ MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3 + 1) + "("+mcount+")" +
							MySwing.dotSuffix(MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3 + 2)));
					mcount++;
				}
				try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(oldfile));
					BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(newfile))) {
					
					byte[] buf = new byte[256];
					int len;
					while((len = input.read(buf)) != -1){
						output.write(buf, 0 , len);
					}
					output.flush();
					output.close();
					input.close();
					// This is called after both streams are closed so that no later write changes
					// the restored time.
					newfile.setLastModified(time);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The percentage uses integer division: with 3 rows, row 0 gives 33, row 1 gives
				// 66 and row 2 gives 100.
				MySwing.jProgressBar.setValue(((i + 1) * 100 ) / MySwing.tablesize);
			}
			
		} else {
			
			for(int i = 0 ; i < MySwing.tablesize ; i++){
				mcount = 1;
				oldfile = new File(MySwing.tablemodel1.getValueAt(i, 4) + File.separator +MySwing.tablemodel1.getValueAt(i, 0)
						+ MySwing.dotSuffix(MySwing.tablemodel1.getValueAt(i, 1)));
	
				newfile = new File(MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3) + File.separator
						+ MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3 + 1) + MySwing.dotSuffix(MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3 + 2)));
				// renameTo may replace an existing target, so a name taken by another file also
				// goes to the free-name loop.
				if(!newfile.equals(oldfile) && newfile.exists() || !oldfile.renameTo(newfile)){
					while(newfile.exists()){
							newfile = new File(MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3) + File.separator
									+ MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3 + 1) + "("+mcount+")" +
									MySwing.dotSuffix(MySwing.listTmodel.getValueAt(i, MySwing.lefttablesize * 3 + 2)));
						mcount++;
					}
					oldfile.renameTo(newfile);
					MySwing.jProgressBar.setValue(((i + 1) * 100 ) / MySwing.tablesize);
				} else {
					MySwing.jProgressBar.setValue(((i + 1) * 100 ) / MySwing.tablesize);
				}
			}
		}
		MySwing.jProgressBar.setString("変更完了");
		MySwing.jProgressBar.setForeground(Color.BLUE);
		
		// チェックボックス処理
		if(MySwing.p3dirdel_B){
			// Source folders are gathered the same way, recording only changes between
			// neighbouring rows.
			ArrayList deldir = new ArrayList();
			deldir.add(MySwing.tablemodel1.getValueAt(0, 4).toString());
			String now = MySwing.nowfolder.getSelectedItem().toString();
			// If the selected folder is the first source folder, its parent is kept, e.g. "/x/y"
			// becomes "/x", as a fallback in case the folder is deleted.
			if(now.equals(MySwing.tablemodel1.getValueAt(0, 4).toString())){
				now = now.substring(0, now.lastIndexOf(File.separator));
			}
		    for(int i = 0; i < MySwing.tablesize - 1 ; i++){
		    	if(!MySwing.tablemodel1.getValueAt(i, 4).equals(MySwing.tablemodel1.getValueAt(i + 1, 4))){
		    		deldir.add(MySwing.tablemodel1.getValueAt(i + 1, 4).toString());
		    	}
		    }
		    int delCount = deldir.size();
		    // Folders are visited from last to first, and only empty ones are deleted.
		    for(int i = delCount - 1; i >= 0 ; i--){
		    	File delFol = new File(deldir.get(i).toString());
		    	// 既に削除済みのフォルダは list() が null を返す
		    	String[] entries = delFol.list();
		    	if(entries != null && entries.length == 0){
		    		delFol.delete();
		    	}
		    }
		    File nowFile = new File(MySwing.nowfolder.getSelectedItem().toString());
		    // If the selected folder no longer exists, the fallback path is put first in the combo
		    // box and selected.
		    if(!nowFile.exists()){
		    	MySwing.nowfolder.insertItemAt(now, 0);
		    	MySwing.nowfolder.setSelectedIndex(0);
		    }
		}
		JOptionPane.showMessageDialog(null, "ファイル名の変更を完了しました", "結果出力", JOptionPane.INFORMATION_MESSAGE);
		MySwing.jProgressBar.setStringPainted(false);
		MySwing.jProgressBar.setValue(0);
		// The modal dialog holds this thread until it is closed, so the reload starts only
		// afterwards.
		new ReLoad(MySwing.nowfolder.getSelectedItem().toString()).start();
	}
	
}
