package Vue;

import Modele.Case;

import java.awt.Canvas;
import java.util.Observable;
import java.util.Observer;

/**
 * Cette classe a pour but de nous aider à création et la gestion de différents
 * composants graphique. Elle hérite de Canvas et implémente l'interface
 * Observer
 *
 */

public class MonComposant extends Canvas implements Observer {

	// Une référence à la case en lien avec le composant
	Case caseLoc;

	/**
	 * Holds the given Case. update ignores every model notification.
	 */
	public MonComposant(Case laCase) {
		super();
		this.caseLoc = laCase;
	}

	// Ne fait rien lors d'une notification du modèle
	public void update(Observable modele, Object o){
	}
}
