package app.keypad.v2;

/**
 * Runnable that applies fixed visibilities to the owner's previous and next buttons and a title
 * text and colour to its month label. It skips any view that is null.
 */
public class ShowTextTask implements Runnable {

    /**
     * Every value is captured at construction, so the task applies the state as it was when built,
     * whenever it runs.
     */
    public final CalendarView owner;
    public final int prevVisibility;
    public final int nextVisibility;
    public final String title;
    public final int titleColor;

    @Override
    public void run() {
        if (this.owner.holder.prevButton != null) {
            this.owner.holder.prevButton.setVisibility(prevVisibility);
        }
        if (this.owner.holder.nextButton != null) {
            this.owner.holder.nextButton.setVisibility(nextVisibility);
        }
        if (this.owner.holder.yearMonth != null) {
            this.owner.holder.yearMonth.setText(title);
            this.owner.holder.yearMonth.setTextColor(titleColor);
        }
    }

    public ShowTextTask(CalendarView owner, int prevVisibility, int nextVisibility, String title, int titleColor) {
        this.owner = owner;
        this.prevVisibility = prevVisibility;
        this.nextVisibility = nextVisibility;
        this.title = title;
        this.titleColor = titleColor;
    }
}
