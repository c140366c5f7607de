/*
 * Defines the level and mode enums and a static colour list that each construction appends seven
 * colours to, so the list holds repeats; GridGame stores 1 + indexOf, which gives the first match
 * and keeps codes at 1 to 7.
 */
package Constants;

import java.awt.Color;
import java.util.ArrayList;

public class Constants {


    public enum Level {
        EASY,
        MEDIUM,
        HARD

    }

    public enum GameMode{
        SOLO,
        ONEVSONE,
        VSAI
    }


    public static ArrayList<Color> colors = new ArrayList<>();
    public Constants(){
        colors.add(new Color(25, 87, 244));
        colors.add(new Color(253, 103, 9));
        colors.add(new Color(253, 252, 12));
        colors.add(new Color(254, 22, 8));
        colors.add(new Color(123, 251, 33));
        colors.add(new Color(254, 10, 250));
        colors.add(new Color(17, 236, 245));

    }
}
