package engine.app.enginev4;

/** A position carried through a chain of ad or notification steps. */
public class LoadAdData {
    /**
     * Starts at 0 until set; nothing here bounds its range.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
