// Test disc xlet (unsigned, title 1 of src/test/disc): puts an HScene with HAVi widgets on screen
// and shows the last key it received. It reports its state in GPR 100 (1 initialized, 2 started,
// 3 paused, 4 destroyed), the last key code in GPR 101 and the button's actions in GPR 102 (the
// button is the scene's shortcut of the red key); the host program reads them ("gpr N").
package testxlet;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HStaticText;
import org.havi.ui.HTextButton;
import org.havi.ui.event.HActionListener;
import org.havi.ui.event.HRcEvent;

public class TestXlet implements Xlet {
	private HScene scene;
	private HStaticText text;

	public void initXlet(XletContext context) {
		scene = HSceneFactory.getInstance().getDefaultHScene();
		// A null layout keeps the absolute bounds given to the widget constructors.
		scene.setLayout(null);
		scene.setBackground(Color.blue);
		// BACKGROUND_FILL makes the blue fill the scene. UiTest samples it off the text and the
		// button.
		scene.setBackgroundMode(HScene.BACKGROUND_FILL);
		text = new HStaticText("Hello from the test disc", 100, 100, 800, 80);
		text.setForeground(Color.white);
		HTextButton button = new HTextButton("OK", 100, 220, 200, 60);
		scene.add(text);
		scene.add(button);
		button.addHActionListener(new HActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Read-modify-write increment: one action per shortcut press.
				RegisterAccess.getInstance().setGPR(102, RegisterAccess.getInstance().getGPR(102) + 1);
			}
		});
		// The red key activates the button, which counts in GPR 102.
		scene.addShortcut(HRcEvent.VK_COLORED_KEY_0, button);
		scene.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				text.setTextContent("key " + e.getKeyCode(), HStaticText.ALL_STATES);
				RegisterAccess.getInstance().setGPR(101, e.getKeyCode());
			}
		});
		RegisterAccess.getInstance().setGPR(100, 1);
	}

	public void startXlet() {
		scene.setVisible(true);
		// The scene needs focus for keyPressed to reach the listener below.
		scene.requestFocus();
		RegisterAccess.getInstance().setGPR(100, 2);
	}

	public void pauseXlet() {
		RegisterAccess.getInstance().setGPR(100, 3);
	}

	public void destroyXlet(boolean unconditional) {
		// scene is still null if initXlet never got as far as assigning it.
		if (scene != null) {
			scene.setVisible(false);
			HSceneFactory.getInstance().dispose(scene);
		}
		RegisterAccess.getInstance().setGPR(100, 4);
	}
}
