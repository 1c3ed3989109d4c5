/*
 * Drives the shared main window through Ui to check listing, filtering, EXIF reading, stopping,
 * export, input help and reloading against real files in a temporary folder. All tests share one
 * window and MySwing's static models and flags. A test that checks a box or types a filter
 * therefore restores it before it ends, usually in a finally block.
 */
package original;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MySwingTest {

	/**
	 * A fresh temporary folder is created and deleted around each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Opens the window once for the class; Ui.open reuses it if another class already opened it.
	 */
	@BeforeClass
	public static void open() throws Exception {
		Ui.open();
	}

	@Test
	public void startOpensTheWindowWithTheExifColumns() {
		assertTrue(Ui.frame.isShowing());
		// Six fixed columns plus one per EXIF tag from the input-help tooltip.
		assertEquals(38, MySwing.tablemodel1.getColumnCount());
		assertEquals("画像タイトル", MySwing.tablemodel1.getColumnName(6));
		assertEquals("フォーカスモード", MySwing.tablemodel1.getColumnName(30));
		assertEquals("画像ユニークID", MySwing.tablemodel1.getColumnName(37));
	}

	@Test
	public void chosenFolderAndItsSubfoldersBecomeTheItems() throws Exception {
		File dir = tmp.getRoot();
		tmp.newFolder("a");
		tmp.newFolder("b");
		Ui.check("サブフォルダを含む", false);
		// invokeLater is used because the chooser dialog is modal and blocks the event thread
		// until it closes.
		SwingUtilities.invokeLater(() -> Ui.find(Ui.frame, AbstractButton.class, "参照").doClick());
		JFileChooser chooser = Ui.showing(JFileChooser.class);
		// The chooser is driven on the event thread, as if the user picked the folder.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(dir);
			chooser.approveSelection();
		});
		// The chosen folder plus its two subfolders; the subfolders arrive later, from a
		// background thread.
		Ui.waitUntil(() -> MySwing.nowfolder.getItemCount() == 3);
		assertEquals(dir.toString(), MySwing.choosedir);
		assertEquals(dir.toString(), MySwing.nowfolder.getSelectedItem());
		assertEquals(dir + File.separator + "b", MySwing.nowfolder.getItemAt(2));
	}

	@Test
	public void listsFilesWithAndWithoutSubfolders() throws Exception {
		tmp.newFile("x.txt");
		tmp.newFolder("sub");
		tmp.newFile("sub/y.jpg");
		// 表は画面の部品が読むので、一覧はイベントディスパッチスレッドで書く
		AtomicBoolean offEdt = new AtomicBoolean();
		// compareAndSet only ever moves false to true, so the flag ends true if any table change
		// arrived off the event thread.
		TableModelListener edt = e -> offEdt.compareAndSet(false, !SwingUtilities.isEventDispatchThread());
		MySwing.tablemodel1.addTableModelListener(edt);
		Ui.check("サブフォルダを含む", false);
		Ui.list(tmp.getRoot(), "ファイル一覧");
		MySwing.tablemodel1.removeTableModelListener(edt);
		assertFalse(offEdt.get());
		assertEquals(Arrays.asList("x"), Ui.column(0));
		Ui.check("サブフォルダを含む", true);
		Ui.list(tmp.getRoot(), "ファイル一覧");
		assertEquals(Arrays.asList("x", "y"), Ui.column(0));
		assertEquals(Arrays.asList("txt", "jpg"), Ui.column(1));
		assertEquals(tmp.getRoot() + File.separator + "sub", Ui.column(4).get(1));
		assertEquals("オブジェクト：2個", MySwing.jLabel.getText());
		// 一覧が取れない（読めない、ここでは消えた）フォルダは空の一覧になる
		Ui.list(new File(tmp.getRoot(), "gone"), "ファイル一覧");
		// A folder that is gone gives an empty list instead of an error.
		assertEquals("オブジェクト：0個", MySwing.jLabel.getText());
		// Restores the shared subfolder setting for later tests.
		Ui.check("サブフォルダを含む", false);
	}

	@Test
	public void listsFileWithoutExtensionInDottedFolder() throws Exception {
		tmp.newFolder("a.b");
		tmp.newFile("a.b/README");
		Ui.list(new File(tmp.getRoot(), "a.b"), "ファイル一覧");
		assertEquals(Arrays.asList("README"), Ui.column(0));
		assertEquals(Arrays.asList(""), Ui.column(1));
	}

	@Test
	public void listsFolders() throws Exception {
		tmp.newFolder("f1");
		tmp.newFolder("f2.old", "g");
		tmp.newFile("file.txt");
		Ui.list(tmp.getRoot(), "フォルダ一覧");
		assertEquals(Arrays.asList("f1", "f2.old"), Ui.column(0));
		assertEquals(Arrays.asList("", ""), Ui.column(1));
	}

	@Test
	public void filtersByWholeExtensionIgnoringCaseAndByName() throws Exception {
		for (String f : new String[] {"a.JPG", "b.jpeg", "c.txt", "d.jpgx", "ab.jpg"}) tmp.newFile(f);
		try {
			// Example: the whole-extension filter keeps a.JPG, b.jpeg and ab.jpg and drops c.txt
			// and d.jpgx.
			MySwing.suffixText.setText("jpe?g");
			Ui.list(tmp.getRoot(), "ファイル一覧");
			assertEquals(Arrays.asList("a", "ab", "b"), Ui.column(0));
			MySwing.nameText.setText("b");
			Ui.list(tmp.getRoot(), "ファイル一覧");
			// The name filter is then applied on top, keeping names containing b.
			assertEquals(Arrays.asList("ab", "b"), Ui.column(0));
			// listTmodel loses the same rows, so its row 0 is still the file ab.
			assertEquals(2, MySwing.listTmodel.getRowCount());
			assertEquals("ab", MySwing.listTmodel.getValueAt(0, 1));
		} finally {
			// The filter fields are static and shared, so they are cleared even if an assertion
			// fails.
			MySwing.suffixText.setText("");
			MySwing.nameText.setText("");
		}
	}

	@Test
	public void readsExifOfJpegInBothByteOrders() throws Exception {
		// One file per byte order, so both reading paths are checked.
		Ui.jpeg(tmp.newFile("p.jpg"), ByteOrder.LITTLE_ENDIAN, "2024:05:06 12:34:56", 100);
		Ui.jpeg(tmp.newFile("q.jpg"), ByteOrder.BIG_ENDIAN, "2023:12:31 23:59:00", 100);
		Ui.check("EXIF", true);
		try {
			Ui.list(tmp.getRoot(), "ファイル一覧");
		} finally {
			// EXIF reading is switched off again whatever the listing did.
			Ui.check("EXIF", false);
		}
		assertEquals(Arrays.asList("TestCam", "TestCam"), Ui.column(7));
		assertEquals(Arrays.asList("F2.8", "F2.8"), Ui.column(14));
		assertEquals(Arrays.asList("100", "100"), Ui.column(16));
		// The shot time is stored with full-width colons, which the <13..> tags later parse.
		assertEquals(Arrays.asList("2024：05：06 12：34：56", "2023：12：31 23：59：00"), Ui.column(18));
	}

	@Test
	public void stopClearsTheListingAndExifFlags() throws Exception {
		GetFileList.start = true;
		ExifRead.start = true;
		Ui.click("停止");
		assertFalse(GetFileList.start);
		assertFalse(ExifRead.start);
	}

	@Test
	public void exportWritesTheCheckedColumns() throws Exception {
		tmp.newFile("a.jpg");
		tmp.newFile("c.txt");
		Ui.list(tmp.getRoot(), "ファイル一覧");
		File out = new File(tmp.getRoot(), "out.csv");
		Ui.click("エクスポート");
		SwingUtilities.invokeAndWait(() -> {
			// Fields are reached by their index in the dialog's content pane, so these indexes
			// follow ExpDialog's layout.
			JTextField path = (JTextField) ExpDialog.expD.getContentPane().getComponent(2);
			JTextField sepa = (JTextField) ExpDialog.expD.getContentPane().getComponent(8);
			path.setText(out.toString());
			sepa.setText(",");
		});
		// Each click toggles its box. The expected file has only name and extension columns.
		for (String box : new String[] {"ファイル名", "拡張子", "タイトル"}) Ui.click(ExpDialog.expD, box);
		Ui.click(ExpDialog.expD, "実行");
		SwingUtilities.invokeAndWait(() -> ExpDialog.expD.setVisible(false));
		assertEquals(Arrays.asList("ファイル名,拡張子", "a,jpg", "c,txt"), Files.readAllLines(out.toPath()));
	}

	@Test
	public void inputHelperButtonsAppendToItsField() throws Exception {
		Ui.click("入力補助");
		// The helper field is static, so it is cleared before the buttons append to it.
		InPutFrame.inputText.setText("");
		for (String b : new String[] {"任意の一文字", "元の名前", "撮影年(4桁)"}) Ui.click(InPutFrame.inputD, b);
		SwingUtilities.invokeAndWait(() -> InPutFrame.inputD.setVisible(false));
		// Each button appends its tag in click order.
		assertEquals(".<T<13Y>", InPutFrame.inputText.getText());
	}

	@Test
	public void reloadListsAgainTheWayLastListed() throws Exception {
		tmp.newFolder("f1");
		tmp.newFile("x.txt");
		Ui.list(tmp.getRoot(), "フォルダ一覧");
		tmp.newFolder("f2");
		// The last listing was a folder listing, so ReLoad lists folders again and picks up f2,
		// which was added after it.
		ReLoad reload = new ReLoad(tmp.getRoot().toString());
		reload.start();
		reload.join();
		assertEquals(Arrays.asList("f1", "f2"), Ui.column(0));
	}
}
