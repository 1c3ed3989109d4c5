/*
 * Checks rule handling end to end. Rules are built through the add and delete buttons, preview
 * results are read from the table models, and Run is followed until Start and the reload finish.
 * The reset after each test empties the rules and restores the shared sequence and empty-folder
 * settings, because every test works on the same window.
 */
package original;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RuleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void open() throws Exception {
		Ui.open();
	}

	@After
	public void reset() throws Exception {
		// With no cells given, this just removes every rule.
		rules();
		Ui.check("空フォルダ削除", false);
		MySwing.startText.setText("1");
		MySwing.digitText.setText("1");
	}

	// 削除ボタンで規則を空にし、追加ボタンで (処理, 検索, 置換) の規則を並べる
	static void rules(String... cells) throws Exception {
		while (MySwing.lefttablesize > 0) Ui.click("削除");
		// Cells come in groups of three: action, search and replace for one rule.
		for (int k = 0; k < cells.length / 3; k++) {
			Ui.click("追加");
			// Add creates the aligned rows, then the test overwrites their default values directly
			// in the models.
			MySwing.leftTableModel.setValueAt(cells[k * 3], k, 0);
			MySwing.paraTmodel.setValueAt(cells[k * 3 + 1], k, 0);
			MySwing.paraTmodel.setValueAt(cells[k * 3 + 2], k, 1);
		}
	}

	// 実行を押し、完了のメッセージを閉じて、読み直しが終わるまで待つ
	static void execute() throws Exception {
		Ui.click("実行");
		// Waits for the completion message that Start shows.
		JOptionPane message = Ui.showing(JOptionPane.class);
		assertEquals("ファイル名の変更を完了しました", message.getMessage());
		// Start は自分のスレッドでメッセージを表示してから閉じるのを待ち始める。その間に閉じると
		// 待ちが終わらないので、Start のスレッドが終わるまで閉じ直す
		Window window = SwingUtilities.getWindowAncestor(message);
		Ui.waitUntil(() -> {
			SwingUtilities.invokeLater(window::dispose);
			return !Ui.running(t -> t instanceof Start);
		});
		// Also waits for the reload after Start, so the table holds the post-run listing before
		// any assertion.
		Ui.idle();
	}

	@Test
	public void intTextStepsWithWheelAndArrowKeys() {
		IntText t = MySwing.startText;
		t.setText("5");
		t.processMouseWheelEvent(new MouseWheelEvent(t, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
		// A wheel rotation of -1 raises the value by one.
		assertEquals("6", t.getText());
		t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
		assertEquals("7", t.getText());
		t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
		t.processMouseWheelEvent(new MouseWheelEvent(t, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		assertEquals("5", t.getText());
	}

	@Test
	public void previewExpandsTagsOfEachGroup() throws Exception {
		File photo = tmp.newFile("IMG_0001.jpg");
		Ui.jpeg(photo, ByteOrder.LITTLE_ENDIAN, "2024:05:06 12:34:56", 100);
		Calendar modified = Calendar.getInstance();
		// 2021-03-04 17:06 makes every date tag in the third rule predictable.
		modified.set(2021, Calendar.MARCH, 4, 17, 6);		//木曜日
		photo.setLastModified(modified.getTimeInMillis());
		Ui.check("EXIF", true);
		try {
			Ui.list(tmp.getRoot(), "ファイル一覧");
		} finally {
			Ui.check("EXIF", false);
		}
		// Start 7 with 3 digits makes <N produce "007" for row 0.
		MySwing.startText.setText("7");
		MySwing.digitText.setText("3");
		rules("フォルダ", "", "<F/<13Y>/<f",
				"ファイル名", "^IMG_(\\d+)", "<13y><13M><13D>_$1_<N_<02>_",
				"ファイル名", "_$", "_<Y<y<M<D<W<H<h<m_<U_<L",
				"拡張子", "", "<S.>Y");
		Ui.click("プレビュー");
		String root = tmp.getRoot().toString();
		// Rule 1 has an empty search, so the whole folder becomes <F (the folder), the shot year
		// and <f (the folder's own name).
		assertEquals(root + "/2024/" + tmp.getRoot().getName(), MySwing.tablemodel1.getValueAt(0, 5));
		// Trace: rule 2 turns IMG_0001 into 240506_0001_007_TestCam_, where <02> is the maker.
		// Rule 3 replaces the trailing _ with 2021 21 03 04 木 17 05 06, then the name in upper and
		// lower case.
		assertEquals("240506_0001_007_TestCam_2021210304木170506_IMG_0001_img_0001", MySwing.tablemodel1.getValueAt(0, 2));
		// The extension rule uses >Y, so the year is taken at preview time.
		assertEquals("jpg." + new SimpleDateFormat("yyyy").format(new Date()), MySwing.tablemodel1.getValueAt(0, 3));
		// Column 7 is triple 2's name, the value after rule 2 and before rule 3.
		assertEquals("240506_0001_007_TestCam_", MySwing.listTmodel.getValueAt(0, 7));
	}

	@Test
	public void previewInsertsTagValuesLiterallyAndOnce() throws Exception {
		tmp.newFile("a$1<S.txt");
		Ui.list(tmp.getRoot(), "ファイル一覧");
		rules("ファイル名", "^(a)", "<T-$1");
		Ui.click("プレビュー");
		// Tag values enter the result literally and are not expanded again, while $1 still refers
		// to the group.
		assertEquals("a$1<S-a$1<S", MySwing.tablemodel1.getValueAt(0, 2));
	}

	@Test
	public void patternThatDoesNotCompileShowsAnErrorAndChangesNothing() throws Exception {
		tmp.newFile("a.txt");
		Ui.list(tmp.getRoot(), "ファイル一覧");
		// The second rule's search "(" does not compile.
		rules("ファイル名", "", "b", "ファイル名", "(", "c");
		// invokeLater is used because the error dialog is modal.
		SwingUtilities.invokeLater(() -> Ui.find(Ui.frame, AbstractButton.class, "プレビュー").doClick());
		JOptionPane error = Ui.showing(JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(error).dispose());
		assertEquals(JOptionPane.ERROR_MESSAGE, error.getMessageType());
		// The first rule, though valid, was not applied either.
		assertEquals("a", MySwing.tablemodel1.getValueAt(0, 2));
	}

	@Test
	public void executeRenamesToAFreeNameWhenTheTargetExists() throws Exception {
		Files.write(tmp.newFile("a.txt").toPath(), "A".getBytes());
		Files.write(tmp.newFile("b.txt").toPath(), "B".getBytes());
		Ui.list(tmp.getRoot(), "ファイル一覧");
		rules("ファイル名", "^b$", "a");
		execute();
		// a.txt already exists, so b is expected to end up as a(1) with its own content while a
		// keeps its content.
		assertEquals(Arrays.asList("a(1)", "a"), Ui.column(0));
		assertEquals("A", new String(Files.readAllBytes(new File(tmp.getRoot(), "a.txt").toPath())));
		assertEquals("B", new String(Files.readAllBytes(new File(tmp.getRoot(), "a(1).txt").toPath())));
	}

	@Test
	public void executeMovesIntoANewFolderAndRemovesTheEmptiedSource() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "x.txt").createNewFile();
		Ui.list(src, "ファイル一覧");
		// The folder rule turns the path ending in src into one ending in dst.
		rules("フォルダ", "src$", "dst");
		Ui.check("空フォルダ削除", true);
		execute();
		assertTrue(new File(tmp.getRoot(), "dst/x.txt").exists());
		// With empty-folder deletion on, src is expected to be gone, and the combo is expected to
		// show the temp root with an empty table.
		assertFalse(src.exists());
		assertEquals(tmp.getRoot().toString(), MySwing.nowfolder.getSelectedItem());
		assertEquals(0, MySwing.tablesize);
	}

	@Test
	public void executeRenamesFolders() throws Exception {
		tmp.newFolder("f1");
		Ui.list(tmp.getRoot(), "フォルダ一覧");
		// A folder listing makes the name rule rename the folder itself.
		rules("ファイル名", "1", "2");
		execute();
		assertTrue(new File(tmp.getRoot(), "f2").isDirectory());
		assertEquals(Arrays.asList("f2"), Ui.column(0));
	}

	@Test
	public void copyRowCopiesAndKeepsTheSource() throws Exception {
		File a = tmp.newFile("a.txt");
		Files.write(a.toPath(), "A".getBytes());
		// A fixed old time shows whether the copy keeps the source's modified time.
		a.setLastModified(1000000000000L);
		Ui.list(tmp.getRoot(), "ファイル一覧");
		// The copy marker after the rename rule is expected to create b and keep a.
		rules("ファイル名", "a", "b", "☆★コピー☆★", "", "");
		execute();
		File b = new File(tmp.getRoot(), "b.txt");
		assertEquals(Arrays.asList("a", "b"), Ui.column(0));
		assertEquals("A", new String(Files.readAllBytes(b.toPath())));
		// The copy carries over the modified time.
		assertEquals(a.lastModified(), b.lastModified());
	}
}
