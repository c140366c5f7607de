/*
 * One 25-pixel cell at pixel position x, y; maxX and maxY are static, shared by every Case and
 * reset by each construction.
 */
package Modele;

import java.util.Observable;

public class Case extends Observable {
    public static int maxX, maxY, taille = 25;

    public int x, y, vx, vy;

    public Case(int x, int y, int x2, int y2){
        maxX = x2;
        maxY = y2;
        this.x = x;
        this.y = y;
        vx = 0;
        vy = taille; //vitesse verticale globale
    }

    public void nextStep(){
        //settings step position
        if(y + vy < maxY) y+=vy;
    }

}
