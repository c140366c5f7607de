/*
 * Focusable canvas that observes the piece it is given; its update callback does nothing with the
 * notifications it receives.
 */
package Vue;

import Modele.Piece;

import java.awt.Canvas;
import java.util.Observable;
import java.util.Observer;

public class Component extends Canvas implements Observer{
Piece piece;
	

	public Component(Piece piece) {
		setFocusable(true);
		this.piece = piece;
		piece.addObserver(this);
		

		
	}
	@Override
	public void update(Observable o, Object arg) {
	}
}
