/*
 * Builds the rename window and keeps the tables, counters and flags it works with in static
 * fields. The Reference button fills the folder combo. The two list buttons start a ReLoad for the
 * selected folder. Rules are index-aligned rows of leftTableModel (action) and paraTmodel (search,
 * replace). preview() takes each listed row's first triple in listTmodel, applies the rules one
 * after another along a chain of triples, and copies the last triple into tablemodel1's new
 * folder, name and extension columns. Run calls preview() first and starts Start only when it
 * succeeds.
 */
package original;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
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
	/**
	 * Row k is rule k's action and must stay aligned with row k of paraTmodel, so the add and
	 * delete buttons always change both models together.
	 */
	static DefaultTableModel leftTableModel = new DefaultTableModel(new String[]{"処理"}, 0);	//規則ごとの処理
	static DefaultTableModel paraTmodel = new DefaultTableModel(new String[]{"検索", "置換"}, 0);	//規則ごとの検索と置換
	/**
	 * rulesChanged() keeps the column count at rules*3+3. Triple k sits at columns 3k..3k+2 and
	 * rule k writes triple k+1, so with two rules the final triple is columns 6-8.
	 */
	static DefaultTableModel listTmodel = new DefaultTableModel(0, 3);	//規則ごとの(フォルダ,名前,拡張子)
	/**
	 * These counts are cached by hand and are not read from the models. tablesize must be
	 * refreshed after rows are removed, as filter does. lefttablesize is refreshed by
	 * rulesChanged(). preview() and the delete button loop up to these values.
	 */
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
	static IntText startText = new IntText();			//連番の開始
	static IntText digitText = new IntText();			//連番の桁数

	// 規則の処理。listTmodel の三つ組 (フォルダ,名前,拡張子) のどれを書き換えるか
	private static final List<String> PARTS = Arrays.asList("フォルダ", "ファイル名", "拡張子");
	// 置換のタグ <13Y>, <01>～<32>, <F <f <T <S <U <L <N, 日時の <Y～<m と >Y～>m
	private static final Pattern TAG = Pattern.compile("<13[YyMD]>|<(0[1-9]|[12][0-9]|3[0-2])>|<[FfTSULN]|[<>][YyMDWHhm]");
	/**
	 * This string and DATE_FORMATS run in parallel: a tag letter's index here picks the
	 * SimpleDateFormat pattern. For example, 'W' is index 4, which gives "E", the weekday.
	 */
	private static final String DATE_TAGS = "YyMDWHhm";
	private static final String[] DATE_FORMATS = {"yyyy", "yy", "MM", "dd", "E", "HH", "hh", "mm"};

	public static void main(String[] args) {
		// The frame is created on the event dispatch thread, following Swing's single-thread rule
		// for building components.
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
				// Cancelling the chooser leaves choosedir and the combo as they were.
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
							// If interrupted while waiting, no subfolder entries are added.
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
		final JButton folderB = new JButton("フォルダ一覧");
		// 押したボタンで一覧の方法を決め、ReLoad で読む
		ActionListener listA = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both list buttons share this listener. The event source alone decides folder
				// versus file listing, and the entry currently selected in the combo is what gets
				// read.
				folderlist_B = e.getSource() == folderB;
				new ReLoad(nowfolder.getSelectedItem().toString()).start();
			}
		};
		fileB.addActionListener(listA);
		folderB.addActionListener(listA);
		final JCheckBox exifC = new JCheckBox("EXIF");
		exifC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exifRead = exifC.isSelected();
			}
		});
		JButton stopB = new JButton("停止");
		stopB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears both static start flags; the handler stops nothing else itself.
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
		JPanel northP = new JPanel(new GridLayout(0, 1));
		northP.add(folderP);
		northP.add(row(subC, fileB, folderB, new JLabel("拡張子"), suffixText, new JLabel("名前"), nameText,
				exifC, stopB, expB, inputB));

		final JCheckBox firstC = new JCheckBox("元の名前から", firstname_op);
		firstC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				firstname_op = firstC.isSelected();
			}
		});
		final JCheckBox delC = new JCheckBox("空フォルダ削除");
		delC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				p3dirdel_B = delC.isSelected();
			}
		});
		final JTable leftTable = new JTable(leftTableModel);
		JComboBox kind = new JComboBox(new String[]{"ファイル名", "拡張子", "フォルダ", "☆★コピー☆★"});
		// The action column is edited with a combo of four actions. Only the first three appear in
		// PARTS, so choosing the copy marker rewrites no part in preview().
		leftTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(kind));
		// Commits a half-typed cell when focus leaves the table, so pressing Preview or Run sees
		// the edited value and not the old one.
		leftTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		final JTable paraTable = new JTable(paraTmodel);
		paraTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		JButton addB = new JButton("追加");
		addB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new rule defaults to the file-name action with empty search and replace. An
				// empty search replaces the whole part with the expanded replace text.
				leftTableModel.addRow(new Object[]{"ファイル名"});
				paraTmodel.addRow(new Object[]{"", ""});
				rulesChanged();
			}
		});
		JButton delB = new JButton("削除");
		delB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 選んだ規則を削除する。選んでいなければ最後の規則
				int row = Math.max(leftTable.getSelectedRow(), paraTable.getSelectedRow());
				// With nothing selected the last rule is removed; with no rules at all the handler
				// returns without change.
				if (row < 0) row = lefttablesize - 1;
				if (row < 0) return;
				leftTableModel.removeRow(row);
				paraTmodel.removeRow(row);
				rulesChanged();
			}
		});
		JButton previewB = new JButton("プレビュー");
		previewB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preview();
			}
		});
		JButton goB = new JButton("実行");
		goB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Start is launched only when preview() returns true, meaning every search pattern
				// compiled and the new-name columns were just refreshed.
				if (preview()) new Start().start();
			}
		});
		northP.add(row(new JLabel("連番 開始"), startText, new JLabel("桁数"), digitText, firstC, delC,
				addB, delB, previewB, goB));

		JScrollPane leftS = new JScrollPane(leftTable);
		leftS.setPreferredSize(new Dimension(140, 120));
		JPanel rulesP = new JPanel(new BorderLayout());
		rulesP.add(leftS, BorderLayout.WEST);
		rulesP.add(new JScrollPane(paraTable), BorderLayout.CENTER);

		JTable fileTable = new JTable(tablemodel1);
		fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//38列を横スクロールで見る
		JSplitPane splitP = new JSplitPane(JSplitPane.VERTICAL_SPLIT, rulesP, new JScrollPane(fileTable));
		splitP.setDividerLocation(130);

		JPanel southP = new JPanel(new BorderLayout());
		southP.add(jProgressBar, BorderLayout.CENTER);
		southP.add(jLabel, BorderLayout.EAST);

		add(northP, BorderLayout.NORTH);
		add(splitP, BorderLayout.CENTER);
		add(southP, BorderLayout.SOUTH);
	}

	// 部品を左から一列に並べたパネル
	private static JPanel row(Component... parts) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (Component c : parts) panel.add(c);
		return panel;
	}

	// 拡張子全体が正規表現に一致する行だけを残す（大文字小文字は区別しない）
	static void filtersuffix() {
		// The whole extension must match, ignoring case. For example, "jpe?g" keeps JPG and jpeg
		// but drops jpgx.
		filter(suffixText.getText(), 1, true);
	}

	// 名前のどこかに正規表現が見つかる行だけを残す
	static void filtername() {
		// The pattern may match anywhere in the name, and case counts. For example, "b" keeps both
		// "ab" and "b".
		filter(nameText.getText(), 0, false);
	}

	private static void filter(String regex, int column, boolean whole) {
		// Empty filter text keeps every row.
		if (regex.equals("")) return;
		Pattern p = Pattern.compile(regex, whole ? Pattern.CASE_INSENSITIVE : 0);
		// Walks from the last row down, so removing row i never shifts a row still to be checked.
		// listTmodel loses the same row so both models stay aligned.
		for (int i = tablesize - 1; i >= 0; i--) {
			Matcher m = p.matcher(tablemodel1.getValueAt(i, column).toString());
			if (whole ? !m.matches() : !m.find()) {
				tablemodel1.removeRow(i);
				listTmodel.removeRow(i);
			}
		}
		// Refreshes the cached count that the other loops rely on.
		tablesize = tablemodel1.getRowCount();
	}

	// 規則の数が変わったら listTmodel の列数を合わせる
	private static void rulesChanged() {
		lefttablesize = leftTableModel.getRowCount();
		// One triple per rule plus the listed input triple: 0 rules give 3 columns, 2 rules give
		// 9.
		listTmodel.setColumnCount(lefttablesize * 3 + 3);
	}

	// 各行の三つ組0から規則を順に当てはめ、最後の三つ組を新しいフォルダ、名前、拡張子にする。
	// 検索が正規表現として誤っていれば、メッセージを出して何も変えない
	static boolean preview() {
		// All patterns are compiled before any row is touched, so a single bad pattern returns
		// early with no row rewritten.
		Pattern[] patterns = new Pattern[lefttablesize];
		for (int k = 0; k < lefttablesize; k++) {
			try {
				patterns[k] = Pattern.compile(paraTmodel.getValueAt(k, 0).toString());
			} catch (PatternSyntaxException e) {
				JOptionPane.showMessageDialog(null, e.getMessage(), "検索の正規表現エラー", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		Date now = new Date();
		for (int i = 0; i < tablesize; i++) {
			// The file's last-modified time feeds the <Y..<m tags. The path is rebuilt from the
			// row's folder, name and dotted extension; File.lastModified gives 0 for a path that
			// does not exist.
			Date modified = new Date(new File(tablemodel1.getValueAt(i, 4) + File.separator + tablemodel1.getValueAt(i, 0)
					+ dotSuffix(tablemodel1.getValueAt(i, 1))).lastModified());
			for (int k = 0; k < lefttablesize; k++) {
				for (int c = 0; c < 3; c++) {
					// Triple k is copied to triple k+1 first, so parts a rule does not touch pass
					// through unchanged. For example, rule 0 fills columns 3-5 from columns 0-2.
					listTmodel.setValueAt(listTmodel.getValueAt(i, k * 3 + c), i, k * 3 + 3 + c);
				}
				// The action text maps to a triple index: フォルダ gives 0, ファイル名 gives 1 and 拡張子
				// gives 2. Any other text gives -1.
				int part = PARTS.indexOf(leftTableModel.getValueAt(k, 0));	//コピーの印は何も書き換えない
				if (part < 0) continue;
				String replace = paraTmodel.getValueAt(k, 1).toString();
				String value;
				// An empty search runs no regex: the expanded replace text, unquoted, becomes the
				// whole part.
				if (patterns[k].pattern().equals("")) {
					value = expand(replace, i, modified, now, false);
				} else {
					// Otherwise every match in the previous triple's part is replaced. Tag values
					// are quoted, so only the $n the user wrote refer to groups.
					value = patterns[k].matcher(listTmodel.getValueAt(i, k * 3 + part).toString())
							.replaceAll(expand(replace, i, modified, now, true));
				}
				listTmodel.setValueAt(value, i, k * 3 + 3 + part);
			}
			// The last triple starts at column rules*3. Its folder, name and extension go to
			// tablemodel1 columns 5, 2 and 3.
			tablemodel1.setValueAt(listTmodel.getValueAt(i, lefttablesize * 3), i, 5);
			tablemodel1.setValueAt(listTmodel.getValueAt(i, lefttablesize * 3 + 1), i, 2);
			tablemodel1.setValueAt(listTmodel.getValueAt(i, lefttablesize * 3 + 2), i, 3);
		}
		return true;
	}

	// 拡張子があれば "." を付けて返す
	static String dotSuffix(Object suffix) {
		// An empty extension gives "", so "README" does not become "README.".
		return suffix.equals("") ? "" : "." + suffix;
	}

	// 置換のタグを一度だけ値に置き換える。quote なら値を replaceAll の置換文字列の中で文字どおりにする
	private static String expand(String text, int row, Date modified, Date now, boolean quote) {
		// Example with quote set: replace "<T-$1" on the file named "a$1<S". The tag <T expands to
		// the name with its $ escaped. replaceAll then inserts the name literally, and the <S
		// inside it is never expanded. With search ^(a) the result is "a$1<S-a$1<S".
		Matcher m = TAG.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String value = tagValue(m.group(), row, modified, now);
			// The outer quoteReplacement protects the value from appendReplacement itself. The
			// inner one, applied only when quote is set, survives into the text later passed to
			// replaceAll.
			m.appendReplacement(sb, Matcher.quoteReplacement(quote ? Matcher.quoteReplacement(value) : value));
		}
		// Text after the last tag is copied unchanged.
		m.appendTail(sb);
		return sb.toString();
	}

	private static String tagValue(String tag, int row, Date modified, Date now) {
		String name = tablemodel1.getValueAt(row, 0).toString();
		// Only <NN> tags are four characters long: <01> reads column 6 and <32> reads column 37. A
		// missing value yields "".
		if (tag.length() == 4) {		//<01>～<32> は 6-37列の EXIF 情報
			Object exif = tablemodel1.getValueAt(row, 5 + Integer.parseInt(tag.substring(1, 3)));
			return exif == null ? "" : exif.toString();
		}
		// The second character picks the non-date tags. Date tags and <13..> tags fall through to
		// the date code below.
		switch (tag.charAt(1)) {
		case 'F': return tablemodel1.getValueAt(row, 4).toString();
		case 'f': return new File(tablemodel1.getValueAt(row, 4).toString()).getName();
		case 'T': return name;
		case 'S': return tablemodel1.getValueAt(row, 1).toString();
		case 'U': return name.toUpperCase();
		case 'L': return name.toLowerCase();
		case 'N':
			// The number is start plus row index, left-padded with zeros to the digit count. For
			// example, start 7, digits 3 and row 0 give "007"; a longer number is kept whole.
			String number = String.valueOf(Integer.parseInt(startText.getText()) + row);
			while (number.length() < Integer.parseInt(digitText.getText())) number = "0" + number;
			return number;
		}
		// A leading '>' selects the current time; '<' selects the file's modified time.
		Date date = tag.charAt(0) == '>' ? now : modified;
		if (tag.length() == 5) {		//<13Y> などは 18列の撮影日時 2024：05：06 12：34：56 から
			Object shot = tablemodel1.getValueAt(row, 18);
			// ParsePosition lets the parse stop after the date and ignore the time part. A missing
			// or unparsable value yields "".
			date = shot == null ? null : new SimpleDateFormat("yyyy：MM：dd").parse(shot.toString(), new ParsePosition(0));
			if (date == null) return "";
		}
		// The letter sits at index 3 for <13Y>-style tags and at index 1 otherwise. For example,
		// "<13y>" on 2024：05：06 gives "24".
		String format = DATE_FORMATS[DATE_TAGS.indexOf(tag.charAt(tag.length() == 5 ? 3 : 1))];
		// Locale.JAPANESE makes E print a Japanese weekday such as 木.
		return new SimpleDateFormat(format, Locale.JAPANESE).format(date);
	}

	// 6-37列の名前は InPutFrame.tooltip3 の <01>～<32> の説明
	private static Vector columnNames() {
		// Runs while tablemodel1 is being statically initialised, before the static fields
		// declared after it are set, so it uses only locals and InPutFrame.
		Vector names = new Vector(Arrays.asList("ファイル名", "拡張子", "新しいファイル名", "新しい拡張子", "フォルダ", "新しいフォルダ"));
		// Each tooltip entry that carries a two-digit tag adds the text after it, up to <BR>, as
		// one column name, in tooltip order.
		Matcher m = Pattern.compile("&#60;\\d\\d&#62;(?:&#160;)*;?(.*?)<BR>").matcher(new InPutFrame().tooltip3);
		while (m.find()) names.add(m.group(1));
		return names;
	}
}
