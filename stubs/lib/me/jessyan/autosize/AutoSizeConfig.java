// Stand-in for AndroidAutoSize (me.jessyan.autosize.AutoSizeConfig): a single config object that
// keeps the setting it is given. Nothing here rescales layouts.
package me.jessyan.autosize;

public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean customFragment;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
    }
}
