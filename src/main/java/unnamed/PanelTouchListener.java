/*
 * Lets the user drag the settings panel sideways. ACTION_DOWN records where the drag starts.
 * ACTION_MOVE maps the finger position onto SettingsFragment.spring's value, so
 * SettingsSpringListener redraws the panel. ACTION_UP either closes the panel through hidePanel on
 * a fast leftward fling or sends the spring back to open.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import com.facebook.rebound.SpringUtil;

class PanelTouchListener implements View.OnTouchListener{

    /**
     * The raw X of the down event and the panel translation at that moment; each move is measured
     * against both.
     */
    private float downX, startTranslationX;
    private VelocityTracker velocityTracker;
    final SettingsFragment fragment;

    PanelTouchListener(SettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event){

        boolean handled = false;
        final float currentDragX;
        float dragOffset;

        switch(event.getActionMasked()){

            case MotionEvent.ACTION_DOWN:
                // A single tracker is reused across gestures and only cleared at each new down.
                if(velocityTracker != null){
                    velocityTracker.clear();
                }else{
                    velocityTracker = VelocityTracker.obtain();
                }

                velocityTracker.addMovement(event);
                downX = event.getRawX();
                startTranslationX = fragment.panel.getTranslationX();
                handled = true;
                break;

            case MotionEvent.ACTION_UP:
                // The units value of 1000 gives velocity in pixels per second, so a fling at -500
                // px/s passes the -300 threshold and closes the panel.
                velocityTracker.computeCurrentVelocity(1000);
                final float velocityX = velocityTracker.getXVelocity();
                if(velocityX < -300){
                   fragment.hidePanel();
                }else{
                    fragment.spring.setEndValue(1);
                }
                if(fragment.panel.getTranslationX() < -10){
                    // The finger velocity only reaches the spring if the panel is more than 10px
                    // left of open. It is halved and mapped so that ±dimen220 px/s becomes ±1 in
                    // spring units.
                    fragment.spring.setVelocity(SpringUtil.mapValueFromRangeToRange(0.5f * velocityX, -1f * DisplayUtils.dimen220, DisplayUtils.dimen220, -1d, 1d));
                }
                break;

            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getRawX() - downX;
                currentDragX = startTranslationX + dragOffset;
                // Positive offsets are clamped to 0 so the panel can't be dragged right past open.
                // For example, a start of -50 with a +80 drag gives 30, then 0, which maps to
                // spring value 1.
                float outgoing = currentDragX > 0 ? 0 : currentDragX;
                fragment.spring.setCurrentValue(SpringUtil.mapValueFromRangeToRange(outgoing, -DisplayUtils.dimen220, 0, 0, 1));
                // The panel moves with the finger, so the event's view-local X barely changes;
                // adding the drag offset gives the tracker positions that reflect the real drag.
                event.offsetLocation(dragOffset, 0);
                velocityTracker.addMovement(event);

                handled = true;
                break;
        }
        // Returning true for DOWN and MOVE keeps the rest of the gesture coming to this listener;
        // UP returns false.
        return handled;
    }
}
