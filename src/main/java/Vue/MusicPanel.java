package Vue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shows the current music name and a CD image that spins on each timer tick.
 */
public class MusicPanel extends JPanel implements ActionListener {
    private String[] musicNames = {"Tussle Among Trees", "Fight Your Friends", "Stardust Diving"};
    public String currentMusicName = "Title Theme";

    private Timer timer;
    private double rotationAngle = 0;
    private BufferedImage cdImage;
    private int cdSize = 20;  // Taille du CD (largeur et hauteur)
    private MusicPanel musicPanel;

    public MusicPanel() {
    	setPreferredSize(new Dimension(200, 100)); // Dimensions du panneau
        
        // Each tick adds 10 degrees, so the CD turns 200 degrees per second, one full turn every
        // 1.8 s.
        timer = new Timer(50, this); // 50ms = 20 FPS
        timer.start();

        try {
            // Charger l'image du CD
            cdImage = ImageIO.read(getClass().getResource("/resources/CD.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Package-private; called from MenuPanel whenever the music changes.
     */
    void setCurrentMusicName(String musicName) {
        this.currentMusicName = musicName;
        repaint(); // Redessiner le panel avec la nouvelle musique
    }
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Dessiner le nom de la musique sélectionnée
        g.setFont(new Font("Arial", Font.BOLD, 16));
        g.drawString("Musique : " + currentMusicName, 5, 20);

        // Dessiner le CD en rotation
        Graphics2D g2d = (Graphics2D) g.create();

        int cdWidth = cdSize;
        int cdHeight = cdSize;
        // Keeps 10 px from the right edge: a 200 px wide panel gives x = 170.
        int centerX = getWidth() - cdWidth - 10; // Position x sur la droite
        int centerY = getHeight() / 2 - cdHeight / 2; // Centré verticalement

        AffineTransform at = AffineTransform.getTranslateInstance(centerX, centerY);
        // Rotation is about the CD's own center (10, 10), and the scale then fits the image into
        // 20×20. Transforms apply to the image in reverse order: scale, rotate, translate.
        at.rotate(Math.toRadians(rotationAngle), cdWidth / 2.0, cdHeight / 2.0);
        at.scale(cdWidth / (double) cdImage.getWidth(), cdHeight / (double) cdImage.getHeight()); // Redimensionner l'image

        g2d.drawImage(cdImage, at, null);
        g2d.dispose();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Incrémenter l'angle de rotation
        rotationAngle += 10;
        repaint();
    }
}
