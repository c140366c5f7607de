/*
 * Builds the game's title screen and plays its looping menu music as soon as the panel is
 * constructed. With a null layout, a logo and six transparent text buttons sit at fixed
 * coordinates over an animated background. The buttons switch between a main menu (new game,
 * options, quit) and a sub-menu (solo, two players, back) by showing and hiding buttons that share
 * the same positions. The options dialog writes `level` and `selectedMusique` back into the panel;
 * both values go to `GamePLayV` when a game starts. Track changes go through `mettreAJourMusique`,
 * which stops the current clip before opening the next and passes the name to `MusicPanel`.
 */
package Vue;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class MenuPanel extends JPanel {
    /**
     * Passed as the owner of the modal options dialog, which is also placed relative to it.
     */
    public JFrame frame; // Declare the frame as a class variable
    private GamePanelV gamePanelV;
    /**
     * Panel that shows the current track name; it is told about changes by `mettreAJourMusique`,
     * the options dialog and `onMusicSelected`, and can be replaced through `setMusicPanel`.
     */
    private MusicPanel musicPanel;
    private JButton retourButton, j1SoloButton, j1vsJ2Button, nouvellePartieButton, optionsButton, quitterButton;
    /**
     * Classpath path of the track that `jouerMusique` loads, so it must be set before each call.
     */
    private String musiqueActuelle;
    /**
     * Looping background clip; `jouerMusique` replaces it on each call and `arreterMusique` stops
     * and closes it.
     */
    private Clip clipMusique;
    /**
     * Loaded once in the constructor; every button font, resting or hovered, is derived from it
     * with `deriveFont`.
     */
    private Font font;
    private Clip clipClic;

    /**
     * Static, so it holds the moment the class was first initialised, not when each panel is
     * built.
     */
    public static long time = System.currentTimeMillis();
    /**
     * Difficulty passed to `GamePLayV`; the options dialog sets it to "Normal" or "Difficile".
     */
    public String level = "Normal";
    /**
     * Track name passed to `GamePLayV`; the default is never turned into a path, because the
     * constructor points `musiqueActuelle` at the title file directly.
     */
    public String selectedMusique = "Title Theme";

    public MenuPanel(MusicPanel musicPanel) {
    	 // With no layout manager, the `setBounds` calls below alone decide where each component
    	 // appears.
    	 setLayout(null); // Utiliser un layout nul pour les boutons
    	 this.musicPanel = musicPanel;
         
        // Initialiser et jouer la musique du menu
        musiqueActuelle = "/resources/Title_theme.wav";
        // Music starts before any component exists, so it plays even while the rest of the panel
        // is still being built.
        jouerMusique();

        // Créer et ajouter le logo
        ImageIcon logoIcon = new ImageIcon(getClass().getResource("/resources/PolyTris_t.png"));
        JLabel logoLabel = new JLabel(logoIcon);
        // Width and height come from the icon itself, so the label fits the image exactly.
        logoLabel.setBounds(50, 170, logoIcon.getIconWidth(), logoIcon.getIconHeight()); // Position x de 50 et y de 170
        add(logoLabel);

        // Charger la police
        font = null;
         try {
            InputStream fontStream = getClass().getResourceAsStream("/resources/font_zelda.otf");
            // `Font.createFont` returns a font of point size 1; the usable sizes come later from
            // `deriveFont`.
            font = Font.createFont(Font.TRUETYPE_FONT, fontStream);
        } catch (FontFormatException | IOException e) {
            e.printStackTrace();
        } 


        // Créer et ajouter les boutons avec le style personnalisé
        nouvellePartieButton = new JButton("Nouvelle Partie");
        // `j1SoloButton` uses the same bounds, so only one of the two is ever shown at this spot.
        nouvellePartieButton.setBounds(100, 375, 150, 30);
        nouvellePartieButton.setOpaque(false);
        nouvellePartieButton.setContentAreaFilled(false);
        nouvellePartieButton.setBorderPainted(false);
        nouvellePartieButton.setForeground(Color.black); // Texte en noir
        // Enters the sub-menu by hiding the three main buttons and showing the three sub-menu
        // buttons; `retourButton` reverses exactly this set.
        nouvellePartieButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nouvellePartieButton.setVisible(false);
                optionsButton.setVisible(false);
                quitterButton.setVisible(false);
                j1SoloButton.setVisible(true);
                j1vsJ2Button.setVisible(true);
                retourButton.setVisible(true);
            }
        });
        // Hover effect shared in the same form by all six buttons: a sound, then a font that grows
        // while the pointer stays.
        nouvellePartieButton.addMouseListener(new MouseAdapter() {
            private Timer timer;
            @Override
            public void mouseEntered(MouseEvent e) {
            	onClickSound();
                // Ticks every 10 ms: sizes 12, 12.5 … 16.5 are applied on ten ticks, and the
                // eleventh tick sees 17 and stops, about 100 ms in all.
                timer = new Timer(10, new ActionListener() {
                    // A new timer, and so a new counter, is created on each entry, so every hover
                    // restarts the growth from 12.
                    float fontSize = 12;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (fontSize < 17) {
                            nouvellePartieButton.setFont(font.deriveFont(Font.BOLD, fontSize));
                            fontSize += 0.5f;
                        } else {
                            // After stopping, the button keeps the last applied size, bold 16.5.
                            timer.stop();
                        }
                    }
                });
                timer.start();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Stops the growth, then returns to the resting style applied at the end of the
                // constructor.
                timer.stop();
                nouvellePartieButton.setFont(font.deriveFont(Font.PLAIN, 12));
            }
        });
        add(nouvellePartieButton);

        // Local class, so it can only be created from inside this constructor, where the options
        // button's listener uses it.
        class OptionsDialog extends JDialog {
            final MenuPanel menuPanel; 
            private final MusicPanel musicPanel;

            public OptionsDialog(MenuPanel menuPanel, JFrame parent, MusicPanel musicPanel) {
                // The `true` argument makes the dialog modal: `setVisible(true)` does not return
                // until the dialog is disposed.
                super(parent, "Options", true);
                this.menuPanel = menuPanel;
                this.musicPanel = musicPanel;

                setSize(300, 200);
                setLocationRelativeTo(parent);
                // Three rows: music choice, difficulty choice, validate button.
                setLayout(new GridLayout(3, 1));

                // Panneau pour choisir la musique
                JPanel musiquePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                JLabel musiqueLabel = new JLabel("Choix Musique : ");
                // Each entry becomes a file name in `mettreAJourMusique`, e.g. "Stardust Diving"
                // gives "/resources/Stardust Diving.wav".
                JComboBox<String> musiqueComboBox = new JComboBox<>(new String[]{"Tussle Among Trees", "Fight Your Friends", "Stardust Diving"});
                musiquePanel.add(musiqueLabel);
                musiquePanel.add(musiqueComboBox);
                add(musiquePanel);

                // Panneau pour choisir la difficulté
                JPanel difficultePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                JLabel difficulteLabel = new JLabel("Choix Difficulté : ");
                JComboBox<String> difficulteComboxBox = new JComboBox<>(new String[]{"Normal", "Difficile"});
                difficultePanel.add(difficulteLabel);
                difficultePanel.add(difficulteComboxBox);
                add(difficultePanel);

                // Bouton pour valider les choix
                JButton validerButton = new JButton("Valider");
                // Choices take effect only here; closing the dialog any other way leaves `level`
                // and `selectedMusique` unchanged. Validating always restarts the music, even when
                // the same track is chosen again.
                validerButton.addActionListener(e -> {
                    // Mettre à jour les attributs level et selectedMusique
                    menuPanel.selectedMusique = (String) musiqueComboBox.getSelectedItem();
                    menuPanel.level = (String) difficulteComboxBox.getSelectedItem();
                    menuPanel.mettreAJourMusique(menuPanel.selectedMusique);
                    musicPanel.setCurrentMusicName(menuPanel.selectedMusique);
                    dispose(); // Fermer la boîte de dialogue après validation
                });
                add(validerButton);
            }
        }

        // Bouton d'options pour ouvrir la fenêtre de paramètres
        optionsButton = new JButton("Options");
        // Shares its bounds with `j1vsJ2Button` in the sub-menu.
        optionsButton.setBounds(100, 425, 150, 30);
        optionsButton.setOpaque(false);
        optionsButton.setContentAreaFilled(false);
        optionsButton.setBorderPainted(false);
        optionsButton.setForeground(Color.black); // Texte en noir
        optionsButton.addActionListener(e -> {
            // Passer l'instance de MusicPanel à la boîte de dialogue des options
            OptionsDialog optionsDialog = new OptionsDialog(this, frame, musicPanel);
            
            optionsDialog.setVisible(true);
        });
        optionsButton.addMouseListener(new MouseAdapter() {
            private Timer timer;
            @Override
            public void mouseEntered(MouseEvent e) {
            	onClickSound();
                timer = new Timer(10, new ActionListener() {
                    float fontSize = 12;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (fontSize < 17) {
                            optionsButton.setFont(font.deriveFont(Font.BOLD, fontSize));
                            fontSize += 0.5f;
                        } else {
                            timer.stop();
                        }
                    }
                });
                timer.start();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                timer.stop();
                optionsButton.setFont(font.deriveFont(Font.PLAIN, 12));
            }
        });
        add(optionsButton);

        // Bouton pour quitter le jeu
        quitterButton = new JButton("Quitter");
        quitterButton.setBounds(100, 475, 150, 30);
        quitterButton.setOpaque(false);
        quitterButton.setContentAreaFilled(false);
        quitterButton.setBorderPainted(false);
        quitterButton.setForeground(Color.black); // Texte en noir
        quitterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Passing this panel as parent places the confirmation over the menu; answering No
                // or closing the box simply returns.
                int choix = JOptionPane.showConfirmDialog(MenuPanel.this, "Voulez-vous vraiment quitter ?", "Quitter", JOptionPane.YES_NO_OPTION);
                if (choix == JOptionPane.YES_OPTION) {
                    // Ends the whole JVM, which also ends any playing clip.
                    System.exit(0);
                }
            }
        });
        quitterButton.addMouseListener(new MouseAdapter() {
            private Timer timer;
            @Override
            public void mouseEntered(MouseEvent e) {
            	onClickSound();
                timer = new Timer(10, new ActionListener() {
                    float fontSize = 12;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (fontSize < 17) {
                            quitterButton.setFont(font.deriveFont(Font.BOLD, fontSize));
                            fontSize += 0.5f;
                        } else {
                            timer.stop();
                        }
                    }
                });
                timer.start();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                timer.stop();
                quitterButton.setFont(font.deriveFont(Font.PLAIN, 12));
            }
        });
        add(quitterButton);

        // Bouton pour revenir au menu
        retourButton = new JButton("Retour");
        // Placed above the two sub-menu buttons, at y=325.
        retourButton.setBounds(100, 325, 150, 30);
        // Hidden at start, so the panel opens on the main menu.
        retourButton.setVisible(false); // Initialement invisible
        retourButton.setOpaque(false);
        retourButton.setContentAreaFilled(false);
        retourButton.setBorderPainted(false);
        retourButton.setForeground(Color.black); // Texte en noir
        // Returns to the main menu by restoring the visibility set that `nouvellePartieButton`
        // changed.
        retourButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Afficher les boutons du menu principal
                nouvellePartieButton.setVisible(true);
                optionsButton.setVisible(true);
                quitterButton.setVisible(true);
                // Cacher les boutons du sous-menu
                j1SoloButton.setVisible(false);
                j1vsJ2Button.setVisible(false);
                retourButton.setVisible(false);
            }
        });
        retourButton.addMouseListener(new MouseAdapter() {
            private Timer timer;
            @Override
            public void mouseEntered(MouseEvent e) {
            	onClickSound();
                timer = new Timer(10, new ActionListener() {
                    float fontSize = 12;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (fontSize < 17) {
                            retourButton.setFont(font.deriveFont(Font.BOLD, fontSize));
                            fontSize += 0.5f;
                        } else {
                            timer.stop();
                        }
                    }
                });
                timer.start();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                timer.stop();
                retourButton.setFont(font.deriveFont(Font.PLAIN, 12));
            }
        });
        add(retourButton);

        // Bouton pour jouer en solo
        j1SoloButton = new JButton("J1 SOLO");
        j1SoloButton.setBounds(100, 375, 150, 30);
        j1SoloButton.setVisible(false); // Initialement invisible
        j1SoloButton.setOpaque(false);
        j1SoloButton.setContentAreaFilled(false);
        j1SoloButton.setBorderPainted(false);
        j1SoloButton.setForeground(Color.black); // Texte en noir
        j1SoloButton.addMouseListener(new MouseAdapter() {
            private Timer timer;
            @Override
            public void mouseEntered(MouseEvent e) {
            	onClickSound();
                timer = new Timer(10, new ActionListener() {
                    float fontSize = 12;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (fontSize < 17) {
                            j1SoloButton.setFont(font.deriveFont(Font.BOLD, fontSize));
                            fontSize += 0.5f;
                        } else {
                            timer.stop();
                        }
                    }
                });
                timer.start();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                timer.stop();
                j1SoloButton.setFont(font.deriveFont(Font.PLAIN, 12));
            }
        });
        j1SoloButton.addActionListener(new ActionListener() {
            
			@Override
            public void actionPerformed(ActionEvent e) {
				
                // The first argument is `true` here and `false` in the two-player handler; that is
                // the only difference between the two handlers. `level` and `selectedMusique` are
                // read at click time, so they carry the latest options.
                JFrame gameFrame = new GamePLayV(true, level,selectedMusique);
                gameFrame.setTitle("Game Play");
                gameFrame.setResizable(false);
                gameFrame.setSize(1280, 720);
                // Closing the game window ends the application.
                gameFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                gameFrame.setVisible(true);

                // Obtenir la fenêtre parente et la fermer
                JFrame menuFrame = (JFrame) SwingUtilities.getWindowAncestor(MenuPanel.this);
                // Disposing the menu window after the game window is visible avoids a moment with
                // no window on screen.
                menuFrame.dispose();
            	}
        });
        add(j1SoloButton);

        // Bouton pour jouer à deux joueurs
        j1vsJ2Button = new JButton("J1 VS J2");
        j1vsJ2Button.setBounds(100, 425, 150, 30);
        j1vsJ2Button.setVisible(false); // Initialement invisible
        j1vsJ2Button.setOpaque(false);
        j1vsJ2Button.setContentAreaFilled(false);
        j1vsJ2Button.setBorderPainted(false);
        j1vsJ2Button.setForeground(Color.black); // Texte en noir
        j1vsJ2Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // `false` here selects the two-player game, against `true` for solo.
                JFrame gameFrame = new GamePLayV(false, level,selectedMusique);
                gameFrame.setTitle("Game Play");
                gameFrame.setResizable(false);
                gameFrame.setSize(1280, 720);
                gameFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                gameFrame.setVisible(true);

                // Obtenir la fenêtre parente et la fermer
                JFrame menuFrame = (JFrame) SwingUtilities.getWindowAncestor(MenuPanel.this);
                menuFrame.dispose();
            }
        });
        j1vsJ2Button.addMouseListener(new MouseAdapter() {
            private Timer timer;
            @Override
            public void mouseEntered(MouseEvent e) {
            	onClickSound();
                timer = new Timer(10, new ActionListener() {
                    float fontSize = 12;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (fontSize < 17) {
                            j1vsJ2Button.setFont(font.deriveFont(Font.BOLD, fontSize));
                            fontSize += 0.5f;
                        } else {
                            timer.stop();
                        }
                    }
                });
                timer.start();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                timer.stop();
                j1vsJ2Button.setFont(font.deriveFont(Font.PLAIN, 12));
            }
        });
        add(j1vsJ2Button);

        // Appliquer la police Zelda à tous les boutons
        nouvellePartieButton.setFont(font.deriveFont(Font.PLAIN, 12));
        optionsButton.setFont(font.deriveFont(Font.PLAIN, 12));
        quitterButton.setFont(font.deriveFont(Font.PLAIN, 12));
        retourButton.setFont(font.deriveFont(Font.PLAIN, 12));
        j1SoloButton.setFont(font.deriveFont(Font.PLAIN, 12));
        j1vsJ2Button.setFont(font.deriveFont(Font.PLAIN, 12));
    }

    /**
     * Switches the background track by name: builds the resource path, stops the old clip, opens
     * and loops the new one, then updates `musicPanel`.
     */
    final void mettreAJourMusique(String selectedMusique) {
        musiqueActuelle = "/resources/" + selectedMusique + ".wav";
        // Must run before `jouerMusique` replaces `clipMusique`; otherwise the reference to the
        // old clip is lost and it keeps looping under the new one.
        arreterMusique();
        jouerMusique();
        musicPanel.setCurrentMusicName(selectedMusique);// Notifier le MusicPanel
    }

    private void arreterMusique() {
        // Only a running clip is stopped and closed; a clip that is not running is left as it is.
        if (clipMusique != null && clipMusique.isRunning()) {
            clipMusique.stop();
            clipMusique.close();
        }
    }

    /**
     * Loads `musiqueActuelle` from the classpath into a new clip. Any exception, such as a missing
     * or unreadable file, is printed and not passed on, so the menu keeps working without music.
     */
    private void jouerMusique() {
        try {
            URL musiqueURL = getClass().getResource(musiqueActuelle);
            AudioInputStream audioIn = AudioSystem.getAudioInputStream(musiqueURL);
            
            clipMusique = AudioSystem.getClip();
            clipMusique.open(audioIn);
            // `loop` starts playback by itself, so no separate `start` call is needed.
            clipMusique.loop(Clip.LOOP_CONTINUOUSLY); // Lire la musique en boucle
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    /**
     * Replaces the panel that later track changes are reported to.
     */
    public void setMusicPanel(MusicPanel musicPanel) {
        this.musicPanel = musicPanel;
        
    }
    /**
     * Updates only the displayed name; the audio is unchanged. With no panel set, the call has no
     * effect.
     */
    public void onMusicSelected(String selectedMusic) {
        if (musicPanel != null) {
            musicPanel.setCurrentMusicName(selectedMusic);
        }
    }
    /**
     * Closes the previous Clip, then reloads the file and opens a new one on every hover. If
     * loading fails, clipClic keeps the closed clip, which is not heard.
     */
    private void onClickSound() {
        // Méthode pour jouer le son du clic
        try {
            // Closing first releases the audio line held by the sound from the previous hover
            // before a new clip is opened.
            if (clipClic != null)
                clipClic.close();
            URL sonClicURL = getClass().getResource("/resources/soundOnClick.wav");
            AudioInputStream audioIn = AudioSystem.getAudioInputStream(sonClicURL);
            clipClic = AudioSystem.getClip();
            clipClic.open(audioIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rewinding to frame 0 makes the sound play from its start.
        if (clipClic != null) {
            clipClic.setFramePosition(0);
            clipClic.start();
        }
    }
    @Override
    protected void paintComponent(Graphics g) {
        // Called first so the background is cleared before the image is drawn.
        super.paintComponent(g);
        
        // Créer une ImageIcon à partir de votre fichier GIF
        ImageIcon image = new ImageIcon(getClass().getResource("/resources/background_title.gif"));
        
        // Dessiner l'image de fond
        g.drawImage(image.getImage(), 0, 0, getWidth(), getHeight(), this);
    }
}
