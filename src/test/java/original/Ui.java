/*
 * Opens the single MySwing window shared by all test classes and provides helpers around it. The
 * helpers find components by type and button text, click on the event dispatch thread, and wait
 * with a 20-second limit. running() and idle() decide when the background threads are done, so
 * list() can start a listing and return only after it finishes. jpeg() writes a small EXIF test
 * image.
 */
package original;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * テスト用：メインウィンドウを開き、ボタンを押し、一覧や変更のスレッドが終わるのを待つ。
 */
class Ui {

	/**
	 * Set once and reused, so every test class drives the same window.
	 */
	static MySwing frame;

	static MySwing open() throws Exception {
		if (frame == null) {
			MySwing.main(new String[0]);
			// main が invokeLater で積んだウィンドウ作成が終わるまで待つ（イベントスレッドは順に実行する）。
			// 作成中のウィンドウも Frame.getFrames() に入り、表示中に見えることがある
			SwingUtilities.invokeAndWait(() -> { });
			// Only a MySwing that is already showing counts, so a half-built window is not picked.
			waitUntil(() -> {
				for (Frame f : Frame.getFrames()) {
					if (f instanceof MySwing && f.isShowing()) frame = (MySwing) f;
				}
				return frame != null;
			});
		}
		return frame;
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Every wait fails the test after 20 seconds instead of hanging.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("時間切れ");
			Thread.sleep(20);
		}
	}

	// 一覧、EXIF 読み込み、名前の変更のスレッドがすべて終わるまで待つ。
	// スレッドの一覧はスレッドグループから一度に写す。終わる直前のスレッドが始めた
	// 次のスレッド（Start の後の ReLoad）は、前のスレッドが消えた一覧には必ず入っている。
	static void idle() throws InterruptedException {
		waitUntil(() -> !running(t -> t instanceof ReLoad || t instanceof ExifRead || t instanceof Start));
	}

	// 条件に合うスレッドが動いているか（写しきれなかったときも動いているとみなす）
	static boolean running(Predicate<Thread> kind) {
		// Climbs to the root group so that threads in every group are counted.
		ThreadGroup all = Thread.currentThread().getThreadGroup();
		while (all.getParent() != null) all = all.getParent();
		// activeCount is only an estimate, so the array is sized with a margin.
		Thread[] threads = new Thread[all.activeCount() * 2 + 16];
		int n = all.enumerate(threads, true);
		// A completely filled array may have missed threads, so the result is treated as still
		// running.
		return n >= threads.length || Arrays.stream(threads, 0, n).anyMatch(kind);
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		// Depth-first search. A null text matches any component of the type; otherwise only a
		// button whose text equals it matches.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || child instanceof AbstractButton
					&& text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void click(Container c, String text) throws Exception {
		AbstractButton b = find(c, AbstractButton.class, text);
		// invokeAndWait returns after the button's listeners have run, but threads they start may
		// still be working.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	static void click(String text) throws Exception {
		click(frame, text);
	}

	static void check(String text, boolean on) throws Exception {
		// Clicks only when the state differs, because a click toggles the box.
		if (find(frame, AbstractButton.class, text).isSelected() != on) click(text);
	}

	// 表示中のウィンドウ（ファイル選択やメッセージのダイアログ）の中の部品を待って探す
	static <T extends Component> T showing(Class<T> type) throws InterruptedException {
		List<T> found = new ArrayList<>();
		waitUntil(() -> {
			// Only windows that are showing are searched, so hidden dialogs from earlier tests are
			// skipped.
			for (Window w : Window.getWindows()) {
				T c = w.isShowing() ? find(w, type, null) : null;
				if (c != null) found.add(c);
			}
			return !found.isEmpty();
		});
		// The first match wins if several windows contain the type.
		return found.get(0);
	}

	// フォルダを選んでボタン（ファイル一覧、フォルダ一覧）を押し、読み終わるまで待つ
	static void list(File dir, String button) throws Exception {
		// Replacing the items on the event thread makes dir the only and selected entry that the
		// list button reads.
		SwingUtilities.invokeAndWait(() -> {
			MySwing.nowfolder.removeAllItems();
			MySwing.nowfolder.addItem(dir.toString());
		});
		click(button);
		idle();
	}

	static List<Object> column(int c) {
		List<Object> values = new ArrayList<>();
		// Reads up to the cached tablesize rather than the model's row count.
		for (int i = 0; i < MySwing.tablesize; i++) values.add(MySwing.tablemodel1.getValueAt(i, c));
		return values;
	}

	// メーカー名、F 値 280/100、撮影日時、ISO 感度を持つ小さな JPEG を、指定のバイト順の EXIF で書く。
	// 最初の IFD では、写真によくあるように Exif へのポインターの後に GPS へのポインターが続く
	static void jpeg(File file, ByteOrder order, String date, int iso) throws IOException {
		ByteBuffer tiff = ByteBuffer.allocate(128).order(order);
		// The byte-order mark matches the buffer's order, so every later value is written in that
		// same order.
		tiff.put((order == ByteOrder.LITTLE_ENDIAN ? "II" : "MM").getBytes()).putShort((short) 42).putInt(8);
		tiff.putShort((short) 3);
		tiff.putShort((short) 0x010f).putShort((short) 2).putInt(8).putInt(92);
		tiff.putShort((short) 0x8769).putShort((short) 4).putInt(1).putInt(50);
		tiff.putShort((short) 0x8825).putShort((short) 4).putInt(1).putInt(0);
		tiff.putInt(0);
		tiff.putShort((short) 3);
		tiff.putShort((short) 0x829d).putShort((short) 5).putInt(1).putInt(100);
		tiff.putShort((short) 0x8827).putShort((short) 3).putInt(1).putShort((short) iso).putShort((short) 0);
		tiff.putShort((short) 0x9003).putShort((short) 2).putInt(20).putInt(108);
		tiff.putInt(0);
		tiff.put("TestCam\0".getBytes()).putInt(280).putInt(100).put((date + "\0").getBytes());
		// The image is written as fixed bytes followed by the TIFF buffer; the stream is closed
		// even if a write fails.
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe1, 0, (byte) 136});
			out.write("Exif\0\0".getBytes());
			out.write(tiff.array());
			out.write(new byte[] {(byte) 0xff, (byte) 0xd9});
		}
	}
}
