/*
 * Builds a small always-on-top helper dialog in which buttons append regular-expression fragments
 * or rename-pattern tokens to a single text field. inputDialog builds the dialog through getF and
 * getITab, and getITab calls five panel builders. Each builder wires twelve buttons to the shared
 * inputA listener, giving each button a distinct numeric action command. inputA turns that number
 * into a string and appends it to the static inputText. The field and the dialog are static, so
 * every instance shares one window and one text buffer; later calls only show the dialog again. A
 * right-button double click on the field empties it.
 */
package original;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class InPutFrame {

	/**
	 * Static, so text typed or appended here stays between dialog openings and is shared by every
	 * instance of this class.
	 */
	static JTextField inputText = new JTextField();

	/**
	 * This method initializes jTabbedPane
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getITab() {
		// Puts the tabs along the bottom edge and wraps them onto more rows when they do not fit,
		// instead of scrolling. Each panel is newly built on every call, so the dialog calls this
		// only once.
		JTabbedPane tabPane = new JTabbedPane();

		tabPane.setTabPlacement(JTabbedPane.BOTTOM);
		tabPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);

		// The tab order matches the action-command ranges: 0–11, 100–111, 200–211, 212–223 and
		// 224–235.
		tabPane.addTab("正規表現", null, getIP1(), null);
		tabPane.addTab("独自表現", null, getIP2(), null);
		tabPane.addTab("EXIF1", null, getIP3(), null);
		tabPane.addTab("EXIF2", null, getIP4(), null);
		tabPane.addTab("その他" , null, etcTag(), null);

		tabPane.setVisible(true);

		return tabPane;
	}

	/**
	 * Builds the regex tab: a title label in row 0 and a 3-wide grid of twelve buttons in rows
	 * 1–4. Each button sends its index (0–11) to inputA, which maps it to the matching
	 * java.util.regex fragment.
	 */
	private JPanel getIP1() {
		JPanel jIP1 = new JPanel();
		jIP1.setLayout(new GridBagLayout());
		int Bn = 12;
		int x = 420;

		// HTML tooltip shown on every regex button. The runs of &#160; pad each symbol so the
		// descriptions line up in the monospaced font.
		String tooltip = "<HTML><FONT FACE=\"ＭＳ ゴシック\">"+
			"^&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;行の先頭<BR>"+
			"$&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;行の末尾<BR>"+
			".&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;改行以外の任意の１文字<BR>"+
			"[]&#160;&#160;&#160;&#160;&#160;&#160;&#160;[]でくくられた中にある任意の１文字<BR>"+
			"[^]&#160;&#160;&#160;&#160;&#160;&#160;[]でくくられた中にない任意の１文字<BR>"+
			"*&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;直前の文字の０個以上の並び<BR>"+
			"+&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;直前の文字の１個以上の並び<BR>"+
			"?&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;直前の文字が０個または１個<BR>"+
			"{a}&#160;&#160;&#160;&#160;&#160;&#160;直前の文字のa個の並び<BR>"+
			"{a,}&#160;&#160;&#160;&#160;&#160;直前の文字のa個以上の並び<BR>"+
			"{a,b}&#160;&#160;&#160;&#160;直前の文字のa個以上、b個以下の並び<BR>"+
			"\\&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;エスケープ文字<BR>"+
			"|&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;２者択一の演算子 "+
			"</FONT></HTML>";
		GridBagConstraints gBagL1 = new GridBagConstraints();
		GridBagConstraints gBagT = new GridBagConstraints();

		gBagL1.gridx=0;
		gBagL1.gridy=0;
		gBagT.gridx=0;
		gBagT.gridy=Bn/3+1;

		gBagL1.gridwidth=4;
		gBagT.gridwidth=4;
		gBagT.insets=new Insets(20,0,0,0);

		// Every button gets its own constraints object because GridBagLayout stores the
		// constraints at the moment of add(). Twelve separate objects let each button keep its own
		// cell.
		GridBagConstraints[] gBag = new GridBagConstraints[Bn];
		JButton[] jB = new JButton[Bn];
		for(int i=0;i<gBag.length;i++){
			gBag[i] = new GridBagConstraints();
			jB[i] = new JButton();
		}

		// The loop body advances i twice and the for-step once, so each pass fills one full row.
		// For example, i=3,4,5 gets gridx 0,1,2 and gridy 3/3+1=2. This works only while Bn is a
		// multiple of 3; otherwise the second or third index runs past the array.
		for(int i=0;i<gBag.length;i++){
			gBag[i].gridx=0;
			gBag[i].gridy=i/3+1;
			i++;
			gBag[i].gridx=1;
			gBag[i].gridy=i/3+1;
			i++;
			gBag[i].gridx=2;
			gBag[i].gridy=i/3+1;
		}

		jB[0].setText("任意の一文字");
		jB[1].setText("任意のＸ文字");
		jB[2].setText("aが一文字");
		jB[3].setText("数字一文字");
		jB[4].setText("数字以外の一文字");
		jB[5].setText("aでない一文字");
		jB[6].setText("空白文字");
		jB[7].setText("非空白文字");
		jB[8].setText("英語一文字");
		jB[9].setText("\"(\"一文字");
		jB[10].setText("\"[\"一文字");
		jB[11].setText("\"#\"一文字");
		// All buttons share the single inputA listener, which tells them apart only by the action
		// command set here. The commands therefore have to stay unique across every tab.
		for(int i=0;i<jB.length;i++){
			jB[i].setToolTipText(tooltip);
			jB[i].setActionCommand(i+"");
			jB[i].addActionListener(inputA);
			// Width x/3 = 420/3 = 140 px, so three buttons fill the 420 px width given to the
			// title label.
			jB[i].setPreferredSize(new Dimension(x/3, 26));
		}

		JLabel L1 = new JLabel("java正規表現");
		L1.setPreferredSize(new Dimension(x, 26));

		for(int i=0;i<gBag.length;i++){
			jIP1.add(jB[i], gBag[i]);
		}
		// The label is added with gridwidth 4 in row 0, so it spans above all three button
		// columns.
		jIP1.add(L1, gBagL1);

		return jIP1;
	}

	/**
	 * Builds the token tab with the same 3×4 layout as the regex tab. Its commands are offset by
	 * 100 (100–111), so the same listener can tell them from the regex buttons.
	 */
	private JPanel getIP2(){
		JPanel jIP2 = new JPanel();
		jIP2.setLayout(new GridBagLayout());
		int Bn = 12;
		int x = 420;

		// Tooltip listing the < tokens (file data and modification time) and the > tokens (current
		// time) that the buttons on this tab insert.
		String tooltip2 = "<HTML><FONT FACE=\"ＭＳ ゴシック\">"+
			"&#60;F&#160;&#160;&#160;&#160;ルートまでのフォルダ名<BR>"+
			"&#60;f&#160;&#160;&#160;&#160;カレントフォルダ名<BR>"+
			"&#60;T&#160;&#160;&#160;&#160;ファイル名<BR>"+
			"&#60;S&#160;&#160;&#160;&#160;拡張子<BR>"+
			"&#60;N&#160;&#160;&#160;&#160;\"連番\"で設定した連番を追加<BR>"+
			"&#60;Y&#160;&#160;&#160;&#160;ファイルの更新日時(年4桁)<BR>"+
			"&#60;y&#160;&#160;&#160;&#160;ファイルの更新日時(年2桁)<BR>"+
			"&#60;M&#160;&#160;&#160;&#160;ファイルの更新日時(月)<BR>"+
			"&#60;D&#160;&#160;&#160;&#160;ファイルの更新日時(日)<BR>"+
			"&#60;W&#160;&#160;&#160;&#160;ファイルの更新日時(曜日)<BR>"+
			"&#60;H&#160;&#160;&#160;&#160;ファイルの更新日時(時間24時)<BR>"+
			"&#60;h&#160;&#160;&#160;&#160;ファイルの更新日時(時間12時)<BR>"+
			"&#60;m&#160;&#160;&#160;&#160;ファイルの更新日時(分)<BR>"+
			"&#62;Y&#160;&#160;&#160;&#160;今の日時(年4桁)<BR>"+
			"&#62;y&#160;&#160;&#160;&#160;今の日時(年2桁)<BR>"+
			"&#62;M&#160;&#160;&#160;&#160;今の日時(月)<BR>"+
			"&#62;D&#160;&#160;&#160;&#160;今の日時(日)<BR>"+
			"&#62;W&#160;&#160;&#160;&#160;今の日時(曜日)<BR>"+
			"&#62;H&#160;&#160;&#160;&#160;今の日時(時間24時)<BR>"+
			"&#62;h&#160;&#160;&#160;&#160;今の日時(時間12時)<BR>"+
			"&#62;m&#160;&#160;&#160;&#160;今の日時(分)<BR>"+
			"</FONT></HTML>";
		GridBagConstraints gBagL1 = new GridBagConstraints();
		GridBagConstraints gBagT = new GridBagConstraints();

		gBagL1.gridx=0;
		gBagL1.gridy=0;
		gBagT.gridx=0;
		gBagT.gridy=Bn/3+1;

		gBagL1.gridwidth=4;
		gBagT.gridwidth=4;
		gBagT.insets=new Insets(20,0,0,0);

		GridBagConstraints[] gBag = new GridBagConstraints[Bn];
		JButton[] jB = new JButton[Bn];
		for(int i=0;i<gBag.length;i++){
			gBag[i] = new GridBagConstraints();
			jB[i] = new JButton();
		}

		for(int i=0;i<gBag.length;i++){
			gBag[i].gridx=0;
			gBag[i].gridy=i/3+1;
			i++;
			gBag[i].gridx=1;
			gBag[i].gridy=i/3+1;
			i++;
			gBag[i].gridx=2;
			gBag[i].gridy=i/3+1;
		}

		jB[0].setText("今日の日付(4桁)");
		jB[1].setText("今日の日付(2桁)");
		jB[2].setText("ルートまでの名前");
		jB[3].setText("更新日時(4桁)");
		jB[4].setText("更新日時(2桁)");
		jB[5].setText("カレントフォルダ");
		jB[6].setText("元の名前");
		jB[7].setText("拡張子");
		jB[8].setText("ファイル+拡張子");
		jB[9].setText("連番");
		jB[10].setText("大文字の名前");
		jB[11].setText("小文字の名前");
		for(int i=0;i<jB.length;i++){
			jB[i].setToolTipText(tooltip2);
			// Adding 100 keeps these commands apart from the regex tab's 0–11. For example, button
			// 9 sends "109", which inputA turns into "<N".
			jB[i].setActionCommand((100+i)+"");
			jB[i].addActionListener(inputA);
			jB[i].setPreferredSize(new Dimension(x/3, 26));
		}

		JLabel L1 = new JLabel("独自表現");
		L1.setPreferredSize(new Dimension(x, 26));

		for(int i=0;i<gBag.length;i++){
			jIP2.add(jB[i], gBag[i]);
		}
		jIP2.add(L1, gBagL1);

		return jIP2;
	}

	/**
	 * An instance field used by getIP3, getIP4 and etcTag. Field initializers run at construction,
	 * before any builder is called, so it is already set when those builders run. It lists every
	 * numbered EXIF token across the three tabs.
	 */
	String tooltip3 = "<HTML><FONT FACE=\"ＭＳ ゴシック\">"+
		"EXIF_1<BR>"+
		"&#60;01&#62;&#160;&#160;&#160;&#160;画像タイトル<BR>"+
		"&#60;02&#62;&#160;&#160;&#160;&#160;メーカー名<BR>"+
		"&#60;03&#62;&#160;&#160;&#160;&#160;モデル名<BR>"+
		"&#60;04&#62;&#160;&#160;&#160;&#160;画像方向<BR>"+
		"&#60;05&#62;&#160;&#160;&#160;&#160;使用ソフトウェア名<BR>"+
		"&#60;06&#62;&#160;&#160;&#160;&#160;ファイル変更日時<BR>"+
		"&#60;07&#62;&#160;&#160;&#160;&#160;作者名<BR>"+
		"&#60;08&#62;&#160;&#160;&#160;&#160;露出時間<BR>"+
		"&#60;09&#62;&#160;&#160;&#160;&#160;レンズＦ値<BR>"+
		"&#60;10&#62;&#160;&#160;&#160;&#160;露出プログラム<BR>"+
		"&#60;11&#62;&#160;&#160;&#160;&#160;ISO スピードレート<BR>"+
		"&#60;12&#62;&#160;&#160;&#160;&#160;Exif バージョン<BR>"+
		"EXIF_2<BR>"+
		"&#60;13&#62;&#160;&#160;&#160;&#160;原画像データの生成日時<BR>"+
		"&#60;14&#62;&#160;&#160;&#160;&#160;デジタルデータの作成日時<BR>"+
		"&#60;15&#62;&#160;&#160;&#160;&#160;シャッタースピード<BR>"+
		"&#60;16&#62;&#160;&#160;&#160;&#160;絞り値<BR>"+
		"&#60;17&#62;&#160;&#160;&#160;&#160;露出補正<BR>"+
		"&#60;18&#62;&#160;&#160;&#160;&#160;測光方式<BR>"+
		"&#60;19&#62;&#160;&#160;&#160;&#160;フラッシュ<BR>"+
		"&#60;20&#62;&#160;&#160;&#160;&#160;レンズ焦点距離<BR>"+
		"&#60;21&#62;&#160;&#160;&#160;&#160;ユーザーコメント<BR>"+
		"&#60;22&#62;&#160;&#160;&#160;&#160;色空間情報<BR>"+
		"&#60;23&#62;&#160;&#160;&#160;&#160;実効画像幅<BR>"+
		"&#60;24&#62;&#160;&#160;&#160;&#160;実効画像高さ<BR>"+
		"その他<BR>"+
		"&#60;25&#62;&#160;&#160;&#160;&#160;;フォーカスモード<BR>"+
		"&#60;26&#62;&#160;&#160;&#160;&#160;;コントラスト、彩度、シャープネス<BR>"+
		"&#60;27&#62;&#160;&#160;&#160;&#160;;使用レンズ<BR>"+
		"&#60;28&#62;&#160;&#160;&#160;&#160;;ホワイトバランス<BR>"+
		"&#60;29&#62;&#160;&#160;&#160;&#160;;フラッシュ発光強度補正<BR>"+
		"&#60;30&#62;&#160;&#160;&#160;&#160;;ファームバージョン<BR>"+
		"&#60;31&#62;&#160;&#160;&#160;&#160;;所有者名<BR>"+
		"&#60;32&#62;&#160;&#160;&#160;&#160;;画像ユニークID<BR>"+
		"&#60;13Y&#62;&#160;&#160;&#160;&#160;;撮影年(4桁)<BR>"+
		"&#60;13y&#62;&#160;&#160;&#160;&#160;;撮影年(2桁)<BR>"+
		"&#60;13M&#62;&#160;&#160;&#160;&#160;;撮影月<BR>"+
		"&#60;13D&#62;&#160;&#160;&#160;&#160;;撮影日<BR>"+
		"</FONT></HTML>";

	/**
	 * Builds the first EXIF tab. Its buttons send 200–211, which inputA maps to the tokens <01>
	 * through <12> in order.
	 */
	private JPanel getIP3(){
		JPanel jIP2 = new JPanel();
		jIP2.setLayout(new GridBagLayout());
		int Bn = 12;
		int x = 420;

		GridBagConstraints gBagL1 = new GridBagConstraints();
		GridBagConstraints gBagT = new GridBagConstraints();

		gBagL1.gridx=0;
		gBagL1.gridy=0;
		gBagT.gridx=0;
		gBagT.gridy=Bn/3+1;

		gBagL1.gridwidth=4;
		gBagT.gridwidth=4;
		gBagT.insets=new Insets(20,0,0,0);

		GridBagConstraints[] gBag = new GridBagConstraints[Bn];
		JButton[] jB = new JButton[Bn];
		for(int i=0;i<gBag.length;i++){
			gBag[i] = new GridBagConstraints();
			jB[i] = new JButton();
		}

		for(int i=0;i<gBag.length;i++){
			gBag[i].gridx=0;
			gBag[i].gridy=i/3+1;
			i++;
			gBag[i].gridx=1;
			gBag[i].gridy=i/3+1;
			i++;
			gBag[i].gridx=2;
			gBag[i].gridy=i/3+1;
		}

		jB[0].setText("画像タイトル");
		jB[1].setText("メーカー名");
		jB[2].setText("モデル名");
		jB[3].setText("画像方向");
		jB[4].setText("ソフトウェア名");
		jB[5].setText("ファイル変更日時");
		jB[6].setText("作者名");
		jB[7].setText("露出時間");
		jB[8].setText("レンズＦ値");
		jB[9].setText("露出プログラム");
		jB[10].setText("ISO 感度");
		jB[11].setText("Exif Ver");
		for(int i=0;i<jB.length;i++){
			jB[i].setToolTipText(tooltip3);
			// Adding 200 lines button i up with token number i+1. For example, button 5 sends
			// "205", which becomes "<06>".
			jB[i].setActionCommand((200+i)+"");
			jB[i].addActionListener(inputA);
			jB[i].setPreferredSize(new Dimension(x/3, 26));
		}

		JLabel L1 = new JLabel("EXIF表現１");
		L1.setPreferredSize(new Dimension(x, 26));

		for(int i=0;i<gBag.length;i++){
			jIP2.add(jB[i], gBag[i]);
		}
		jIP2.add(L1, gBagL1);

		return jIP2;
	}

	/**
	 * Builds the second EXIF tab. Its commands continue from the first tab (212–223), so the EXIF
	 * numbering runs on without a gap to <13> through <24>.
	 */
	private JPanel getIP4(){
		JPanel jIP2 = new JPanel();
		jIP2.setLayout(new GridBagLayout());
		int Bn = 12;
		int x = 420;

		GridBagConstraints gBagL1 = new GridBagConstraints();
		GridBagConstraints gBagT = new GridBagConstraints();

		gBagL1.gridx=0;
		gBagL1.gridy=0;
		gBagT.gridx=0;
		gBagT.gridy=Bn/3+1;

		gBagL1.gridwidth=4;
		gBagT.gridwidth=4;
		gBagT.insets=new Insets(20,0,0,0);

		GridBagConstraints[] gBag = new GridBagConstraints[Bn];
		JButton[] jB = new JButton[Bn];
		for(int i=0;i<gBag.length;i++){
			gBag[i] = new GridBagConstraints();
			jB[i] = new JButton();
		}

		for(int i=0;i<gBag.length;i++){
			gBag[i].gridx=0;
			gBag[i].gridy=i/3+1;
			i++;
			gBag[i].gridx=1;
			gBag[i].gridy=i/3+1;
			i++;
			gBag[i].gridx=2;
			gBag[i].gridy=i/3+1;
		}

		jB[0].setText("データの生成日時");		//原画像データの生成日時
		jB[1].setText("デジタル化日時");		//デジタルデータの作成日時
		jB[2].setText("シャッター速度");		//シャッタースピード
		jB[3].setText("絞り値");				//絞り値
		jB[4].setText("露出補正");				//露出補正
		jB[5].setText("測光方式");				//測光方式
		jB[6].setText("フラッシュ");
		jB[7].setText("レンズ焦点距離");
		jB[8].setText("ユーザーコメント");
		jB[9].setText("色空間情報");
		jB[10].setText("実効画像幅");
		jB[11].setText("実効画像高さ");
		for(int i=0;i<jB.length;i++){
			jB[i].setToolTipText(tooltip3);
			// Starting at 212 instead of a new hundred keeps the mapping linear: 212+i yields
			// token number 13+i.
			jB[i].setActionCommand((212+i)+"");
			jB[i].addActionListener(inputA);
			jB[i].setPreferredSize(new Dimension(x/3, 26));
		}

		JLabel L1 = new JLabel("EXIF表現２");
		L1.setPreferredSize(new Dimension(x, 26));

		for(int i=0;i<gBag.length;i++){
			jIP2.add(jB[i], gBag[i]);
		}
		jIP2.add(L1, gBagL1);

		return jIP2;
	}

	/**
	 * Builds the last tab. Buttons 0–7 insert <25> through <32>. Buttons 8–11 insert the suffixed
	 * forms <13Y>, <13y>, <13M> and <13D>, which the tooltip describes as year, month and day
	 * taken from token 13.
	 */
	private JPanel etcTag(){
		JPanel jIP2 = new JPanel();
		jIP2.setLayout(new GridBagLayout());
		int Bn = 12;
		int x = 420;
		GridBagConstraints gBagL1 = new GridBagConstraints();
		GridBagConstraints gBagT = new GridBagConstraints();

		gBagL1.gridx=0;
		gBagL1.gridy=0;
		gBagT.gridx=0;
		gBagT.gridy=Bn/3+1;

		gBagL1.gridwidth=4;
		gBagT.gridwidth=4;
		gBagT.insets=new Insets(20,0,0,0);

		GridBagConstraints[] gBag = new GridBagConstraints[Bn];
		JButton[] jB = new JButton[Bn];
		for(int i=0;i<gBag.length;i++){
			gBag[i] = new GridBagConstraints();
			jB[i] = new JButton();
		}

		for(int i=0;i<gBag.length;i++){
			gBag[i].gridx=0;
			gBag[i].gridy=i/3+1;
			i++;
			gBag[i].gridx=1;
			gBag[i].gridy=i/3+1;
			i++;
			gBag[i].gridx=2;
			gBag[i].gridy=i/3+1;
		}

		jB[0].setText("フォーカスモード");
		jB[1].setText("現像パラメーター");
		jB[2].setText("使用レンズ");
		jB[3].setText("ホワイトバランス");
		jB[4].setText("フラッシュ補正");
		jB[5].setText("ファームver");
		jB[6].setText("所有者名");
		jB[7].setText("画像ユニークID");
		jB[8].setText("撮影年(4桁)");
		jB[9].setText("撮影年(2桁)");
		jB[10].setText("撮影月");
		jB[11].setText("撮影日");
		for(int i=0;i<jB.length;i++){
			jB[i].setToolTipText(tooltip3);
			// Continues the same range from 224. 224+i covers 224–235, which is exactly the last
			// block of cases in inputA.
			jB[i].setActionCommand((224+i)+"");
			jB[i].addActionListener(inputA);
			jB[i].setPreferredSize(new Dimension(x/3, 26));
		}

		JLabel L1 = new JLabel("その他表現\nCanonタグなど");
		L1.setPreferredSize(new Dimension(x, 26));

		for(int i=0;i<gBag.length;i++){
			jIP2.add(jB[i], gBag[i]);
		}
		jIP2.add(L1, gBagL1);

		return jIP2;
	}
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getF() {
		// Wraps the tabbed pane in a BorderLayout panel, so the tabs take all the space that the
		// text field at SOUTH leaves free.
		JPanel jContentPane = new JPanel();
		jContentPane.setLayout(new BorderLayout());
		jContentPane.add(getITab(), BorderLayout.CENTER);

		return jContentPane;
	}

	// 右ダブルクリックで入力欄をクリア
	private MouseListener clearText = new MouseAdapter(){
		// getComponent is cast to JTextField without a check. This holds because the listener is
		// added only to inputText.
		public void mouseClicked(MouseEvent event){
			JTextField tf = (JTextField)event.getComponent();
			// Requires exactly two clicks with the right button. The field is cleared on the
			// second click of a double click, and left clicks never clear it.
			if(event.getClickCount()==2
					&& SwingUtilities.isRightMouseButton(event)){
				tf.setText("");
			}
		}
	};

	/**
	 * Static, so the dialog is built only once per JVM. Later calls from any instance reuse it,
	 * along with the listeners of the instance that built it.
	 */
	static JDialog inputD = null;

	public void inputDialog(){
		// On the first call this builds and shows the dialog. On later calls it only shows it
		// again, so any text in inputText is kept.
		if(inputD==null){
			inputD = new JDialog();
			inputD.setTitle("入力補助");
			inputD.setBounds(40, 60, 450, 250);
			inputD.setAlwaysOnTop(true);

			JPanel jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());

			// The field is set up only inside this first-time branch, so the mouse listener is
			// added once. Adding it again would run clearText twice per click.
			inputText.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 14));
			inputText.setPreferredSize(new Dimension(400, 30));
			inputText.addMouseListener(clearText);

			// Tabs go in the center and the field at the bottom, inside a 450×250 window that
			// cannot be resized.
			jContentPane.add(getF(), BorderLayout.CENTER);
			jContentPane.add(inputText, BorderLayout.SOUTH);
 
			inputD.add(jContentPane);
			inputD.setResizable(false);
			inputD.setVisible(true);
		}else{
			// Brings back a dialog that was closed. JDialog's default close operation only hides
			// it, so the same window and text come back.
			inputD.setVisible(true);
		}
	}

	/**
	 * The single dispatcher for all sixty buttons. It parses the action command as an int and
	 * appends the matching snippet to inputText.
	 */
	private ActionListener inputA = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			// The commands are always the decimal strings set by the builders, so parseInt does
			// not fail for these buttons.
			int sw = Integer.parseInt(e.getActionCommand());

			String inputS = null;

			switch(sw){
				case 0: inputS = "."; break;
				case 1: inputS = ".*"; break;
				case 2: inputS = "[a]"; break;
				// The Java literal "\\d" holds two characters, a backslash and d. The field
				// therefore shows the regex \d, not an escape sequence.
				case 3: inputS = "\\d"; break;
				case 4: inputS = "\\D"; break;
				case 5: inputS = "[^a]"; break;
				case 6: inputS = "\\s"; break;
				case 7: inputS = "\\S"; break;
				case 8: inputS = "[a-zA-Z]"; break;
				case 9: inputS = "\\("; break;
				case 10: inputS = "\\["; break;
				case 11: inputS = "\\#"; break;

				// Date templates mix tokens with literal characters. Clicking the first button on
				// a field that holds "a" gives "a>Y年>M月>D日>W曜日".
				case 100: inputS = ">Y年>M月>D日>W曜日"; break;
				case 101: inputS = ">y年>M月>D日>W曜日"; break;
				case 102: inputS = "<F"; break;
				case 103: inputS = "<Y年<M月<D日<W曜日"; break;
				case 104: inputS = "<y年<M月<D日<W曜日"; break;
				case 105: inputS = "<f"; break;
				case 106: inputS = "<T"; break;
				case 107: inputS = "<S"; break;
				// Joins the file-name token and the extension token with a literal dot, giving
				// "<T.<S".
				case 108: inputS = "<T.<S"; break;
				case 109: inputS = "<N"; break;
				// The buttons for this case and the next are labelled upper-case and lower-case
				// name. They insert <U and <L.
				case 110: inputS = "<U"; break;
				case 111: inputS = "<L"; break;
				//EXIF_1
				case 200: inputS = "<01>"; break; //イメージタイトル
				case 201: inputS = "<02>"; break; //メーカー名
				case 202: inputS = "<03>"; break; //モデル名
				case 203: inputS = "<04>"; break; //画像方向
				case 204: inputS = "<05>"; break; //ソフトウェア名
				case 205: inputS = "<06>"; break; //ファイル変更日時
				case 206: inputS = "<07>"; break; //作者名
				case 207: inputS = "<08>"; break; //露出時間
				case 208: inputS = "<09>"; break; //レンズＦ値
				case 209: inputS = "<10>"; break; //露出プログラム
				case 210: inputS = "<11>"; break; //ISO スピードレート
				case 211: inputS = "<12>"; break; //Exif バージョン
				//EXIF_2
				case 212: inputS = "<13>"; break; //原画像データの生成日時
				case 213: inputS = "<14>"; break; //デジタルデータの作成日時
				case 214: inputS = "<15>"; break; //シャッタースピード
				case 215: inputS = "<16>"; break; //絞り値
				case 216: inputS = "<17>"; break; //露出補正
				case 217: inputS = "<18>"; break; //測光方式
				case 218: inputS = "<19>"; break; //フラッシュ
				case 219: inputS = "<20>"; break;  //レンズ焦点距離
				case 220: inputS = "<21>"; break; //ユーザーコメント
				case 221: inputS = "<22>"; break; //色空間情報
				case 222: inputS = "<23>"; break; //実効画像幅
				case 223: inputS = "<24>"; break;  //実効画像高さ
				//そのたタグ
				case 224: inputS = "<25>"; break; //フォーカスモード
				case 225: inputS = "<26>"; break; //コントラスト、彩度、シャープネス
				case 226: inputS = "<27>"; break; //使用レンズ
				case 227: inputS = "<28>"; break; //ホワイトバランス
				case 228: inputS = "<29>"; break; //フラッシュ発光強度補正
				case 229: inputS = "<30>"; break; //ファームバージョン
				case 230: inputS = "<31>"; break; //所有者名
				case 231: inputS = "<32>"; break; //画像ユニークID
				case 232: inputS = "<13Y>"; break; //撮影年(4桁)
				case 233: inputS = "<13y>"; break; //撮影年(2桁)
				case 234: inputS = "<13M>"; break; //撮影月
				case 235: inputS = "<13D>"; break; //撮影日

				// A command outside the known ranges appends an empty string, so the field stays
				// as it was.
				default : inputS = "";
			}

			// Always appends at the end of the current text, whatever the caret position or
			// selection, so fragments pile up in the order they are clicked.
			inputText.setText(inputText.getText() + inputS);
		}
	};

}
