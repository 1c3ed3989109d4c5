/*
 * Builds and shows one export dialog that writes rows of MySwing's file table to a text file, one
 * line per row, with the chosen columns joined by a separator the user types. The dialog is built
 * on the first call and kept in the static expD; later calls only show it again, and cancel only
 * hides it. Checkbox, separator and path choices live in static fields, so they persist between
 * showings and seed the controls when the dialog is built. The browse listener fills the path
 * field, and the run listener reads that field, the static flags and MySwing.tablemodel1 to write
 * the file.
 */
package original;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class ExpDialog{

	/**
	 * Column switches read by the run listener: pass adds column 4, name column 0, suffix column
	 * 1, exif columns 6 to 37, and title a header line. Each starts its checkbox's state and is
	 * set again by changeB on every click.
	 */
	static boolean pass,name,suffix,exif,title;
	/**
	 * Written after each field, then cut from the line end; the caret listener keeps it equal to
	 * the separator field's text, so typing takes effect without pressing Enter.
	 */
	static String sepa = "";
	/**
	 * Last path approved in the chooser, with its extension added; it seeds the path field when
	 * the dialog is built and the chooser's name box on each browse.
	 */
	static String dir = "";
	/**
	 * Replaced by a new chooser on every browse click, so each chooser holds just the csv and txt
	 * filters.
	 */
	private JFileChooser fchoose = new JFileChooser(MySwing.choosedir);
	private BasicFileChooserUI ui = (BasicFileChooserUI)fchoose.getUI();

	private JTextField jTextField;
	private JTextField jTextField1;
	private JCheckBox jCheckBox;
	private JCheckBox jCheckBox1;
	private JCheckBox jCheckBox2;
	private JCheckBox jCheckBox3;
	private JCheckBox jCheckBoxt;
	private FileFilterO suf;

	/**
	 * Once built, this dialog is reused by every later call, together with the listeners and
	 * fields of the instance that built it.
	 */
	static JDialog expD = null;

//エクスポートダイアログ
    public void expDialog() {
        if (expD == null) {

            expD = new JDialog();
            expD.setTitle("ファイルのエクスポート");	//ダイアログの名前
            JPanel jContentPane = new JPanel();
            JLabel jLabel = new JLabel();
            JLabel jLabel1 = new JLabel();
            JLabel jLabel2 = new JLabel();
            jContentPane.setLayout(new GridBagLayout());



    	//各parts用のConstraintsのインスタンス生成
    	GridBagConstraints gridBC1 = new GridBagConstraints();
    	GridBagConstraints gridBC2 = new GridBagConstraints();
    	GridBagConstraints gridBC3 = new GridBagConstraints();
    	GridBagConstraints gridBC4 = new GridBagConstraints();
    	GridBagConstraints gridBC5 = new GridBagConstraints();
    	GridBagConstraints gridBC6 = new GridBagConstraints();
    	GridBagConstraints gridBC7 = new GridBagConstraints();
    	GridBagConstraints gridBC8 = new GridBagConstraints();
    	GridBagConstraints gridBC9 = new GridBagConstraints();
    	GridBagConstraints gridBC10 = new GridBagConstraints();
    	GridBagConstraints gridBCt = new GridBagConstraints();
    	GridBagConstraints gridBC11 = new GridBagConstraints();
    	GridBagConstraints gridBC12 = new GridBagConstraints();


    	// Row 0: output label, path field over columns 1 to 5, browse button in column 6; row 1:
    	// settings label and the five checkboxes in columns 1 to 5; row 2: separator label and
    	// field; row 3: run in column 2, cancel over columns 3 to 4.
    	gridBC1.gridx = 0;
        gridBC1.gridy = 0;

    	gridBC5.insets = new Insets(5,5,5,5);
    	gridBC2.gridx = 0;
        gridBC2.gridy = 1;
    	gridBC2.insets = new Insets(5,5,5,5);

        gridBC3.gridx = 1;
        gridBC3.gridy = 0;
    	gridBC3.gridwidth = 5;
    	gridBC3.fill = GridBagConstraints.HORIZONTAL;
    	gridBC4.gridx = 6;
       	gridBC4.gridy = 0;
       	gridBC4.insets = new Insets(5,5,5,5);

    	gridBC5.gridx = 1;
        gridBC5.gridy = 1;
    	gridBC6.gridx = 3;
        gridBC6.gridy = 1;
    	gridBC7.gridx = 2;
        gridBC7.gridy = 1;

        gridBC8.gridx = 0;
        gridBC8.gridy = 2;
    	gridBC8.insets = new Insets(5,5,5,5);
    	gridBC9.gridx = 1;
        gridBC9.gridy = 2;
    	gridBC10.gridx = 4;
        gridBC10.gridy = 1;
    	gridBCt.gridx = 5;
        gridBCt.gridy = 1;
    	gridBC11.gridx = 2;
        gridBC11.gridy = 3;
        gridBC11.gridwidth = 1;
    	gridBC12.gridx = 3;
        gridBC12.gridy = 3;
    	gridBC12.gridwidth = 2;


    	gridBC1.insets = new Insets(5,5,5,5);

    	jLabel.setText("出力先");
        jLabel.setPreferredSize(new Dimension(40, 26));
        jLabel.setHorizontalAlignment(SwingConstants.CENTER);
    	// The run listener writes to whatever this field holds, including text typed by hand,
    	// while dir changes only through the chooser.
    	jTextField = new JTextField(dir);
        jTextField.setPreferredSize(new Dimension(360, 26));
        jTextField.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 12));
    	JButton jButton = new JButton();
    	jButton.setText("参照");
    	jButton.addActionListener(selectFA);


    	jLabel1.setText("設定");
        jLabel1.setPreferredSize(new Dimension(40, 26));	//ラベルサイズ変更
        jLabel1.setComponentOrientation(ComponentOrientation.UNKNOWN);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);

        jCheckBox = new JCheckBox("フルパス", pass);
        jCheckBox.setActionCommand("0");
        jCheckBox.addActionListener(changeB);
        jCheckBox1 = new JCheckBox("ファイル名", name);
        jCheckBox1.setActionCommand("1");
        jCheckBox1.addActionListener(changeB);
        jCheckBox2 = new JCheckBox("拡張子", suffix);
        jCheckBox2.setActionCommand("2");
        jCheckBox2.addActionListener(changeB);
        jCheckBox3 = new JCheckBox("EXIF情報", exif);
        jCheckBox3.setActionCommand("3");
        jCheckBox3.addActionListener(changeB);

        jLabel2.setText("区切り");
        jLabel2.setPreferredSize(new Dimension(40, 26));
    	jTextField1 = new JTextField(sepa);
        jTextField1.setPreferredSize(new Dimension(50, 20));
        jTextField1.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 12));
    	jTextField1.addCaretListener(
    			new CaretListener(){

    				public void caretUpdate(CaretEvent e) {
    					sepa = jTextField1.getText();
    				}

    			}
    	);

        jCheckBoxt = new JCheckBox("タイトル", title);
        jCheckBoxt.setActionCommand("4");
        jCheckBoxt.addActionListener(changeB);


        JButton okButton = new JButton("実行");
    	okButton.addActionListener(saveA);


    	JButton noButton = new JButton("キャンセル");
    	noButton.addActionListener(exit);



        jContentPane.add(jLabel, gridBC1);
        jContentPane.add(jLabel1, gridBC2);
    	jContentPane.add(jTextField, gridBC3);
    	jContentPane.add(jButton, gridBC4);
        jContentPane.add(jCheckBox, gridBC5);
        jContentPane.add(jCheckBox2, gridBC6);
        jContentPane.add(jCheckBox1, gridBC7);
        jContentPane.add(jLabel2, gridBC8);
    	jContentPane.add(jTextField1, gridBC9);
    	jContentPane.add(jCheckBox3, gridBC10);
    	jContentPane.add(jCheckBoxt, gridBCt);
        jContentPane.add(okButton, gridBC11);
    	jContentPane.add(noButton, gridBC12);



    	expD.setAlwaysOnTop(true);
    	expD.setContentPane(jContentPane);
    	expD.setBounds(43, 86, 557, 164);	//ダイアログの位置とサイズ（x,y,width,height）
    	expD.setVisible(true);
        }else{
        	expD.setVisible(true);
        }
    }

    /**
     * Hides rather than disposes, so the next expDialog call shows the same dialog with its
     * entries kept.
     */
    private ActionListener exit = new ActionListener() {

        public void actionPerformed(ActionEvent ev) {
        	expD.setVisible(false);
        }
    };

    private ActionListener selectFA = new ActionListener() {

        public void actionPerformed(ActionEvent ev) {
        	fchoose = new JFileChooser(MySwing.choosedir);

    		ui = (BasicFileChooserUI)fchoose.getUI();

        	suf = new FileFilterO(".csv");
        	fchoose.addChoosableFileFilter(suf); //ファイルフィルターの追加
			suf = new FileFilterO(".txt");
			fchoose.addChoosableFileFilter(suf); //ファイルフィルターの追加
    		// Pre-fills the name box with the text after the last separator in dir; when dir has
    		// no separator, lastIndexOf gives -1 and all of dir is used.
    		ui.setFileName(dir.substring(dir.lastIndexOf(File.separator)+1));
			if (fchoose.showSaveDialog(expD) == JFileChooser.APPROVE_OPTION){

				// The extension is added only when the chosen filter's description matches the one
				// FileFilterO gives for .txt or .csv; under any other filter the name is kept as
				// typed. For example, typing out under the csv filter gives a path ending in
				// out.csv.
				dir = fchoose.getSelectedFile().toString();
	    		//ファイルフィルタをみてセット
				if(fchoose.getFileFilter().getDescription().equals("テキストファイル(*.txt)")){
	    			//拡張子チェック
	    		if(!dir.endsWith(".txt"))
	    				dir+=".txt";
				}else if(fchoose.getFileFilter().getDescription().equals("csvファイル(*.csv)")){
	    			//拡張子チェック
	    		if(!dir.endsWith(".csv"))
						dir+=".csv";
				}
				jTextField.setText(dir);//ここでtextfieldに選択したファイル名を格納しています
			}
		}
	};

    /**
     * Shows an error dialog when the path field is empty; otherwise writes an optional header,
     * then one line for each of MySwing.tablesize rows, with fields in the same order as the
     * header.
     */
    private ActionListener saveA = new ActionListener() {

        public void actionPerformed(ActionEvent ev) {
        	if(!jTextField.getText().equals("")){
        		// FileWriter replaces any existing file at the path; on an IOException the trace
        		// is printed and the message shown in an error dialog.
        		try (BufferedWriter writer = new BufferedWriter(new FileWriter(jTextField.getText()))) {
        			String line = "";
        			if(title){
            			if(pass){
            				line += MySwing.tablemodel1.getColumnName(4) + sepa;
            			}
            			if(name){
            				// The name field gets a fixed header label instead of the model's
            				// column name.
            				line += "ファイル名" + sepa;
            			}
            			if(suffix){
            				line += MySwing.tablemodel1.getColumnName(1) + sepa;
            			}
            			if(exif){
            				// Columns 6 through 37 inclusive, 32 headers in all.
            				for(int j=6;j<=37;j++){
            					line += MySwing.tablemodel1.getColumnName(j) + sepa;
            				}
            			}
            			// This strips the trailing separator. With an empty separator, lastIndexOf
            			// returns the full length, so nothing is cut; with no field, the line stays empty.
            			line = line.substring(0,Math.max(0,line.lastIndexOf(sepa)));
            			writer.write(line);
            			writer.newLine();
        			}
        			for(int i=0;i<MySwing.tablesize;i++){
	        			line = "";
            			if(pass){
            				line += MySwing.tablemodel1.getValueAt(i, 4) + sepa;
            			}
            			if(name){
            				line += MySwing.tablemodel1.getValueAt(i, 0) + sepa;
            			}
            			if(suffix){
            				line += MySwing.tablemodel1.getValueAt(i,1) + sepa;
            			}
            			if(exif){
            				for(int j=6;j<=37;j++){
                				line += MySwing.tablemodel1.getValueAt(i,j) + sepa;
	            			}
            			}
                		// Example with pass and name set and sepa ",": "/a" + "," + "b" + ","
                		// gives "/a,b,", and cutting at the last comma leaves "/a,b".
                		line = line.substring(0,Math.max(0,line.lastIndexOf(sepa)));
            			writer.write(line);
            			writer.newLine();
        			}
            			writer.flush();
	            		writer.close();
	            		return;

	        	} catch (IOException e) {
	            		e.printStackTrace();
	            		JOptionPane.showMessageDialog(null, e.getMessage(),"エラー",JOptionPane.ERROR_MESSAGE);
	        	}
	    	}else{
        		JOptionPane.showMessageDialog(null, "出力先を指定して下さい","エラー",JOptionPane.ERROR_MESSAGE);
	    	}
        }
	};
	/**
	 * The action command set on each checkbox, 0 to 4, picks which static flag takes the box's new
	 * state.
	 */
	private ActionListener changeB = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			switch (Integer.parseInt(event.getActionCommand())) {
			case 0:					//フルパス
				pass = jCheckBox.isSelected();
				break;
			case 1:					//ファイル名
				name = jCheckBox1.isSelected();
				break;
			case 2:					//拡張子
				suffix = jCheckBox2.isSelected();
				break;
			case 3:					//EXIF情報
				exif = jCheckBox3.isSelected();
				break;
			case 4:					//タイトル
				title = jCheckBoxt.isSelected();
				break;
			}
		}
	};
}
