/*
 * Runs the game's splash screen. Each paint counts toward a limit: the first ten paints show the
 * logo on white. Later paints show the front image and start the looping MIDI once. The first
 * paint starts a thread that repaints every 100 ms and calls midlet.set(1) after about three
 * seconds. showNotify makes sure the record store holds a sound setting, then reads it into
 * midlet.midletsound. That flag gates playSound1 and stopSound. hideNotify drops the images and
 * closes the player.
 */
package Bubble;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

class WelcomeCanvas extends Canvas implements Runnable {

	Display display;

	int width, height;
	public PlumberTheBumber midlet;
	private Thread main_thread;
	private boolean change;
	private int count = 0;
	/**
	 * Starts at 210 and drops by 20 per tick, so after ten ticks it sits at 10 and the exit
	 * countdown begins.
	 */
	int left1 = 210;

	Image txt = null;
	public Image logo;
	Image front = null;
	/**
	 * Counts paints in the logo phase only; it stops growing once it reaches 10.
	 */
	int counter = 0;
	public PipesCanvas pipesCanvas;
	public AMenu menu;
	/**
	 * Ensures the splash music is started on only the first paint after the logo phase.
	 */
	private boolean sound0 = true;
	public Player player;

	boolean showPlaySoundFlag;

	public void welcomeImage() {
		try {
			front = Image.createImage("/front.jpg");
		} catch (Exception e) {

		}
	}

	public void showNotify() {
		welcomeImage();
		System.out.println("showshow");
		System.out.println("midletsound=" + midlet.midletsound);
		try {

			// The create flag makes the store exist, so the read below can find record 1 after the
			// default is added on an empty store.
			RecordStore db = RecordStore.openRecordStore("Digeebird", true);
			System.out.println("total record : " + db.getNumRecords());

			// first run: store the default sound setting
			if (db.getNumRecords() == 0) {

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(bytes);
				try {
					dataOut.writeBoolean(true);
				} catch (Exception e) {

				}
				midlet.arr = bytes.toByteArray();
				db.addRecord(midlet.arr, 0, midlet.arr.length);

				try {
					bytes.flush();
					bytes.close();
				} catch (Exception ioe) {
				}
			}

			db.closeRecordStore();
		} catch (Exception e) {

		}

		try {
			RecordStore db = RecordStore.openRecordStore("Digeebird", true);

			// Record id 1 is the first record ever added; if it is missing or unreadable,
			// midletsound keeps its previous value because the exception is swallowed.
			byte[] data = db.getRecord(1);

			ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(bytesIn);
			try {
				System.out.println("2-midletsound===============" + midlet.midletsound);
				midlet.midletsound = dataIn.readBoolean();
				System.out.println("2-midletsound===============" + midlet.midletsound);

			} catch (Exception e) {
			}

			dataIn.close();
			db.closeRecordStore();
		} catch (Exception e) {

		}

		System.out.println("welcome=shownotify");
	}

	public void hideNotify() {
		nullImage();
		try {
			discardPlayer();
			System.out.println("welcome=hideNotify()");
			stopSound(0);
		} catch (Exception e) {
		}
	}

	public WelcomeCanvas(PlumberTheBumber midlet) {
		this.midlet = midlet;
		width = midlet.width;
		height = midlet.height;
		midlet.setScreen(this);
		try {
			logo = Image.createImage("/logo.jpg");
			System.out.println("welcome const.sammmmmmmmmmmm.rammmmmmmmmmmm.........");
			setFullScreenMode(true);
		} catch (Exception e) {
			System.out.println("error in welcome canvas construct");
		}

	}

	public void nullImage() {
		logo = null;
		front = null;
		System.gc();
	}

	public void paint(Graphics g) {
		PlumberTheBumber.backLightOn();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Repaints come every 100 ms from run, so the logo shows for roughly the first second.
		if (counter < 10) {
			{

				g.setColor(255, 255, 255);
				g.fillRect(0, 0, getWidth(), getHeight());

				g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

			}
			counter++;
		} else {
			if (sound0) {
				playSound1(0);
				sound0 = false;
			}
			g.drawImage(front, 0, 0,
					0);

		}
		// The thread is created lazily on the first paint; clearing main_thread later ends the run
		// loop.
		if (main_thread == null) {
			main_thread = new Thread(this);
			main_thread.start();
		}
	}

	public void run() {
		Thread cur = Thread.currentThread();
		while (cur == main_thread) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			if (left1 >= 20) {
				left1 -= 20;

			} else {
				// Count is checked before it is incremented, so at tick 31 it equals 30, the
				// screen switches, and main_thread becomes null so the loop exits.
				if (count >= 30) {
					main_thread = null;
					midlet.set(1);
					count = 0;
				}
			}
			count++;
			repaint();
		}
	}

	private void initSound(int soundId) {
		try {
			switch (soundId) {
				case 0:
					try {
						player = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/0.mid"), "audio/midi");
						// A loop count of -1 repeats the MIDI indefinitely until stopped or
						// closed.
						player.setLoopCount(-1);
					} catch (Exception exe) {
					}
					break;
			}
		} catch (Exception exe) {
		}
	}

	public boolean playSound1(int soundId) {
		// Closes any earlier player first so only one player holds the audio resource.
		discardPlayer();
		initSound(soundId);
		if (midlet.midletsound) {
			System.out.println(" welcome=playSound=" + midlet.midletsound);
			try {

				switch (soundId) {

					case 0:
						// The stop before start avoids restarting a player that is already
						// running.
						player.stop();
						if (player.getState() == Player.STARTED)
							break;
						player.start();
						break;

				}
			} catch (Exception exception) {
			}
		}

		return true;
	}

	public boolean stopSound(int soundId) {
		// When sound is off, nothing was started, so nothing is stopped.
		if (midlet.midletsound) {
			System.out.println(" Welcome=stopSound=" + midlet.midletsound);
			try {
				switch (soundId) {
					case 0:
						if (player.getState() != Player.STARTED)
							break;
						player.stop();
						break;
				}
			} catch (Exception exe) {
			}
		}

		return true;
	}

	public void discardPlayer() {
		try {
			try {
				// With no player yet, this throws and is swallowed, and player stays null.
				player.close();
				player = null;
			} catch (Exception e) {

			}
		} catch (Exception e) {
			player = null;
		}
	}

}
