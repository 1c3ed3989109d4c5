package original;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * メインウィンドウ。プログラムの起動点でもある。
 * 他のクラスはここの static メンバーを読み書きする。
 */
public class MySwing extends JFrame {

	// ファイルテーブル 0:名前 1:拡張子 2:新しい名前 3:新しい拡張子 4:フォルダ 5:新しいフォルダ 6-37:EXIF
	static DefaultTableModel tablemodel1 = new DefaultTableModel(columnNames(), 0);
	static DefaultTableModel leftTableModel = new DefaultTableModel(new String[]{"処理"}, 0);	//規則ごとの処理
	static DefaultTableModel paraTmodel = new DefaultTableModel(new String[]{"検索", "置換"}, 0);	//規則ごとの検索と置換
	static DefaultTableModel listTmodel = new DefaultTableModel(0, 3);	//規則ごとの(フォルダ,名前,拡張子)
	static int tablesize, lefttablesize;
	static JProgressBar jProgressBar = new JProgressBar();
	static JLabel jLabel = new JLabel("オブジェクト：0個");
	static JComboBox nowfolder = new JComboBox();		//カレントフォルダと、その下のフォルダ
	static Vector name0 = new Vector(), name1 = new Vector(), name2 = new Vector();	//フォルダ、名前、拡張子
	static Vector folderdata = new Vector();
	static ArrayList makedir = new ArrayList();
	static String choosedir;
	static boolean firstname_op = true, exifRead, p3dirdel_B;
	static boolean subfolder_B, folderlist_B;			//ReLoad が前回と同じ一覧を取るため
	static JTextField suffixText = new JTextField(6);	//拡張子フィルター
	static JTextField nameText = new JTextField(10);	//名前フィルター

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MySwing().setVisible(true);
			}
		});
	}

	public MySwing() {
		setTitle("ファイル名変更");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(20, 20, 1000, 700);

		JButton refB = new JButton("参照");
		refB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser(choosedir);
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (fc.showOpenDialog(MySwing.this) != JFileChooser.APPROVE_OPTION) return;
				choosedir = fc.getSelectedFile().toString();
				nowfolder.removeAllItems();
				nowfolder.addItem(choosedir);
				// フォルダ一覧が取れたら、その下のフォルダを選べるように追加する
				final Folderdata fd = new Folderdata(choosedir, subfolder_B);
				fd.start();
				new Thread() {
					public void run() {
						try {
							fd.join();
						} catch (InterruptedException ex) {
							return;
						}
						for (Object f : folderdata) nowfolder.addItem(f);
					}
				}.start();
			}
		});
		JPanel folderP = new JPanel(new BorderLayout());
		folderP.add(new JLabel("フォルダ "), BorderLayout.WEST);
		folderP.add(nowfolder, BorderLayout.CENTER);
		folderP.add(refB, BorderLayout.EAST);

		final JCheckBox subC = new JCheckBox("サブフォルダを含む");
		subC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				subfolder_B = subC.isSelected();
			}
		});
		JButton fileB = new JButton("ファイル一覧");
		fileB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				folderlist_B = false;
				new ReLoad(nowfolder.getSelectedItem().toString()).start();
			}
		});
		JButton folderB = new JButton("フォルダ一覧");
		folderB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				folderlist_B = true;
				new ReLoad(nowfolder.getSelectedItem().toString()).start();
			}
		});
		final JCheckBox exifC = new JCheckBox("EXIF");
		exifC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exifRead = exifC.isSelected();
			}
		});
		JButton stopB = new JButton("停止");
		stopB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GetFileList.start = false;
				ExifRead.start = false;
			}
		});
		JButton expB = new JButton("エクスポート");
		expB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ExpDialog().expDialog();
			}
		});
		JButton inputB = new JButton("入力補助");
		inputB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InPutFrame().inputDialog();
			}
		});
		JPanel listP = new JPanel(new FlowLayout(FlowLayout.LEFT));
		listP.add(subC);
		listP.add(fileB);
		listP.add(folderB);
		listP.add(new JLabel("拡張子"));
		listP.add(suffixText);
		listP.add(new JLabel("名前"));
		listP.add(nameText);
		listP.add(exifC);
		listP.add(stopB);
		listP.add(expB);
		listP.add(inputB);

		JPanel northP = new JPanel(new GridLayout(0, 1));
		northP.add(folderP);
		northP.add(listP);

		JTable fileTable = new JTable(tablemodel1);
		fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//38列を横スクロールで見る

		JPanel southP = new JPanel(new BorderLayout());
		southP.add(jProgressBar, BorderLayout.CENTER);
		southP.add(jLabel, BorderLayout.EAST);

		add(northP, BorderLayout.NORTH);
		add(new JScrollPane(fileTable), BorderLayout.CENTER);
		add(southP, BorderLayout.SOUTH);
	}

	// 拡張子全体が正規表現に一致する行だけを残す（大文字小文字は区別しない）
	static void filtersuffix() {
		filter(suffixText.getText(), 1, true);
	}

	// 名前のどこかに正規表現が見つかる行だけを残す
	static void filtername() {
		filter(nameText.getText(), 0, false);
	}

	private static void filter(String regex, int column, boolean whole) {
		if (regex.equals("")) return;
		Pattern p = Pattern.compile(regex, whole ? Pattern.CASE_INSENSITIVE : 0);
		for (int i = tablesize - 1; i >= 0; i--) {
			Matcher m = p.matcher(tablemodel1.getValueAt(i, column).toString());
			if (whole ? !m.matches() : !m.find()) {
				tablemodel1.removeRow(i);
				listTmodel.removeRow(i);
			}
		}
		tablesize = tablemodel1.getRowCount();
	}

	// 6-37列の名前は InPutFrame.tooltip3 の <01>～<32> の説明
	private static Vector columnNames() {
		Vector names = new Vector(Arrays.asList("ファイル名", "拡張子", "新しいファイル名", "新しい拡張子", "フォルダ", "新しいフォルダ"));
		Matcher m = Pattern.compile("&#60;\\d\\d&#62;(?:&#160;)*;?(.*?)<BR>").matcher(new InPutFrame().tooltip3);
		while (m.find()) names.add(m.group(1));
		return names;
	}
}
