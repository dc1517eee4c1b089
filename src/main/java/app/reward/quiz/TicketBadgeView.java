/*
 * Custom view that shows the current ticket count as a badge, picking the badge image by digit
 * count, plus a hint panel the user can close. Construction inflates the layout into this view,
 * shows the stored count and adds a TicketCountListener to the shared SettingStore.listeners list.
 */
package app.reward.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatia.rewardevent.control.setting.SettingStore;

import java.util.ArrayList;

public final class TicketBadgeView extends RelativeLayout {
    public LayoutInflater inflater = null;
    public TextView badgeCount = null;
    public ViewGroup badgeContainer = null;
    public ImageView badgeIcon = null;
    public ViewGroup hintPanel = null;
    public ImageView closeButton = null;
    public TextView helpText = null;

    public TicketCountListener ticketListener = null;

    public TicketBadgeView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public final void initViews() {
        // attachToRoot is true, so the inflated views become children of this view and the
        // returned root is this view itself.
        View rootView = inflater.inflate(LayoutIds.ticketBadgeView, this, true);

        badgeCount = rootView.findViewById(ResourceIds.badgeCount);
        badgeContainer = rootView.findViewById(ResourceIds.badgeContainer);
        badgeIcon = rootView.findViewById(ResourceIds.badgeIcon);
        hintPanel = rootView.findViewById(ResourceIds.hintPanel);
        closeButton = rootView.findViewById(ResourceIds.hintClose);
        helpText = rootView.findViewById(ResourceIds.helpText);
        TextView invitationLabel = rootView.findViewById(ResourceIds.invitationLabel);

        closeButton.setOnClickListener(this::onCloseClicked);

        updateBadge(SettingStore.getTicketCount(getContext()));

        ticketListener = new TicketCountListener(this);

        // Locks on the list itself, the same lock QuizEntryDialog uses when it adds or removes its
        // listener.
        ArrayList listeners = SettingStore.listeners;
        synchronized (listeners) {
            listeners.add(ticketListener);
        }
    }

    /**
     * Records the close through SettingStore before hiding the panel.
     */
    private void onCloseClicked(View v) {
        SettingStore.closeHint(getContext());
        hintPanel.setVisibility(View.GONE);
    }

    /**
     * Counts of 0 or below hide the badge; otherwise the image follows the digit count: 7 uses the
     * one-digit image, 42 the two-digit one, and 150 the overflow image with the text capped at
     * "99+".
     */
    public final void updateBadge(int ticketCount) {
        if (ticketCount > 0) {
            badgeCount.setText("" + ticketCount);
            badgeContainer.setVisibility(View.VISIBLE);

            if (ticketCount < 10) {
                badgeIcon.setImageResource(DrawableRes.badgeOneDigit);
            } else if (ticketCount < 100) {
                badgeIcon.setImageResource(DrawableRes.badgeTwoDigits);
            } else if (ticketCount >= 100) {
                badgeIcon.setImageResource(DrawableRes.badgeOverflow);
                badgeCount.setText("99+");
            }
        } else {
            badgeIcon.setImageResource(DrawableRes.badgeEmpty);
            badgeContainer.setVisibility(View.GONE);
        }
    }
}
