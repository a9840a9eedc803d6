// Test disc xlet (unsigned, title 1 of src/test/disc): puts an HScene with HAVi widgets on screen
// and shows the last key it received. It prints "TESTXLET <state>" lines that the tests read.
package testxlet;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HStaticText;
import org.havi.ui.HTextButton;

public class TestXlet implements Xlet {
	private HScene scene;
	private HStaticText text;

	public void initXlet(XletContext context) {
		scene = HSceneFactory.getInstance().getDefaultHScene();
		scene.setLayout(null);
		scene.setBackground(Color.blue);
		scene.setBackgroundMode(HScene.BACKGROUND_FILL);
		text = new HStaticText("Hello from the test disc", 100, 100, 800, 80);
		text.setForeground(Color.white);
		HTextButton button = new HTextButton("OK", 100, 220, 200, 60);
		scene.add(text);
		scene.add(button);
		scene.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				text.setTextContent("key " + e.getKeyCode(), HStaticText.ALL_STATES);
				System.out.println("TESTXLET key " + e.getKeyCode());
			}
		});
		System.out.println("TESTXLET initialized");
	}

	public void startXlet() {
		scene.setVisible(true);
		scene.requestFocus();
		System.out.println("TESTXLET started");
	}

	public void pauseXlet() {
		System.out.println("TESTXLET paused");
	}

	public void destroyXlet(boolean unconditional) {
		if (scene != null) {
			scene.setVisible(false);
			HSceneFactory.getInstance().dispose(scene);
		}
		System.out.println("TESTXLET destroyed");
	}
}
