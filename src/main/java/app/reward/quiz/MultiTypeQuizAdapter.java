/*
 * Backs a RecyclerView with a mixed list of QuizDetailResponse rows, where each row's dataType
 * selects its holder: 1 quiz card, 2 blank, 3 review ticker, 4 event title, 5 ad list, and any
 * other value a default holder. Quiz cards compare the stored ticket count with the quiz's
 * lockCount to draw a locked or unlocked state, and only unlocked cards forward taps to
 * clickCallback. setReviews keeps a single review row at the top and shifts enterPosition to
 * match. Review rows rotate on a 3-second Timer and ad rows resume their ads; the attach and
 * detach hooks restart and stop this work as holders enter and leave the window.
 */
package app.reward.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.rewardevent.control.model.DEVICE_MODEL;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizModel;
import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.setting.SettingStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public final class MultiTypeQuizAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Holds QuizDetailResponse rows; null and empty both give zero rows, and assigning it directly
     * does not notify the adapter.
     */
    public ArrayList items = null;
    /**
     * Replaced on every quiz-card bind, so it points only at the prize list of the card bound most
     * recently.
     */
    public PrizeListAdapter prizeAdapter = null;
    /**
     * Gets the QuizModel of an unlocked card when its result area is tapped; while null, taps do
     * nothing.
     */
    public ResultCallback clickCallback = null;
    public RecyclerView recyclerView = null;
    /**
     * Handed to every review holder on bind, so a new list reaches those rows only after a rebind
     * such as the one setReviews triggers.
     */
    public ArrayList reviews = null;
    /**
     * Collects each review and ad-list holder when it is bound; the contains check keeps a
     * recycled holder from being added twice.
     */
    public final ArrayList trackedHolders = new ArrayList<>();
    /**
     * Adapter position of the one quiz card that may show labelText; -1 means no card.
     */
    public int enterPosition = -1;

    public MultiTypeQuizAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        ArrayList items = this.items;
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        ArrayList items = this.items;
        if (items == null || items.isEmpty()) {
            return 0;
        }
        // Returns the row's dataType unchanged, so the position must be within items whenever the
        // list is non-empty.
        return ((QuizDetailResponse) this.items.get(position)).dataType;
    }

    /**
     * Scans for an existing type-3 row and inserts one at index 0 only if none is found. Example:
     * items [A(1), B(1)] with enterPosition 1 become [R(3), A, B] with enterPosition 2.
     */
    public final void setReviews(ArrayList reviews) {
        this.reviews = reviews;
        if (reviews != null && !reviews.isEmpty() && this.items != null) {
            Iterator it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    // Insert the review row at the top when none exists yet
                    QuizDetailResponse reviewItem = new QuizDetailResponse();
                    reviewItem.dataType = 3;
                    this.items.add(0, reviewItem);
                    // The row above moves the first-entry row down by one.
                    if (this.enterPosition >= 0) {
                        this.enterPosition++;
                    }
                    notifyDataSetChanged();
                    break;
                } else if (((QuizDetailResponse) it.next()).dataType == 3) {
                    break;
                }
            }
        }
        // Runs even for a null or empty list, so existing review rows rebind, find no reviews and
        // hide themselves.
        notifyDataSetChanged();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored here when the adapter is attached to a RecyclerView.
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ArrayList items = this.items;
        if (items == null || items.isEmpty()) {
            return;
        }
        int itemViewType = getItemViewType(position);
        if ((itemViewType == 3 || itemViewType == 5) && !this.trackedHolders.contains(viewHolder)) {
            this.trackedHolders.add(viewHolder);
        }
        if (itemViewType == 1) {
            QuizModel quiz = ((QuizDetailResponse) this.items.get(position)).quizDetail;
            DEVICE_MODEL deviceInfo = ((QuizDetailResponse) this.items.get(position)).deviceInfo;
            if (quiz != null) {
                if (viewHolder instanceof QuizViewHolder) {
                    QuizViewHolder quizViewHolder = (QuizViewHolder) viewHolder;
                    // nameText is shown only on the row flagged isFirst; every other row hides it,
                    // so a recycled holder does not keep a stale header.
                    quizViewHolder.nameText.setVisibility(((QuizDetailResponse) this.items.get(position)).isFirst ? View.VISIBLE : View.GONE);
                    quizViewHolder.titleText.setText(quiz.title);
                    quizViewHolder.topContainer.setVisibility(View.GONE);
                    // Both dates are formatted with a new SimpleDateFormat on each bind, using the
                    // device's default locale and time zone.
                    quizViewHolder.endDateText.setText(new SimpleDateFormat("M/dd").format(quiz.endDate));
                    quizViewHolder.resultDateText.setText(new SimpleDateFormat("M/dd").format(quiz.resultDate));
                    // prizeText shows lockCount and resultText shows the device's deviceDrawCount;
                    // either one falls back to "0" when its value is null.
                    quizViewHolder.prizeText.setText(quiz.lockCount != null ? quiz.lockCount.toString() : "0");
                    quizViewHolder.resultText.setText(deviceInfo != null && deviceInfo.deviceDrawCount != null ? deviceInfo.deviceDrawCount.toString() : "0");
                    quizViewHolder.descText.setText(quiz.totalDrawCount);
                    // Read once per bind and captured by the click lambda, so a change in the
                    // stored count is not seen until this row is bound again.
                    int ticketCount = SettingStore.getTicketCount(viewHolder.itemView.getContext());
                    quizViewHolder.resultContainer.setOnClickListener(view -> onLockClick(ticketCount, quiz, view));
                    // The bottom container reveals topContainer and tapping topContainer hides it
                    // again; every bind starts with it hidden.
                    quizViewHolder.bottomContainer.setOnClickListener(view -> quizViewHolder.topContainer.setVisibility(View.VISIBLE));
                    quizViewHolder.topContainer.setOnClickListener(view -> quizViewHolder.topContainer.setVisibility(View.GONE));
                    // A new PrizeListAdapter is created for each bind, and the quiz's prizeList is
                    // assigned to it before it is refreshed.
                    PrizeListAdapter prizeListAdapter = new PrizeListAdapter(viewHolder.itemView.getContext());
                    this.prizeAdapter = prizeListAdapter;
                    quizViewHolder.answerList.setAdapter(prizeListAdapter);
                    this.prizeAdapter.prizes = quiz.prizeList;
                    this.prizeAdapter.notifyDataSetChanged();
                    // The card is unlocked when ticketCount >= lockCount: with lockCount 3, a
                    // count of 3 unlocks it, while 2 leaves it locked with the thumbnail at half
                    // opacity.
                    if (ticketCount >= quiz.lockCount.intValue()) {
                        quizViewHolder.ticketCountText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(ColorRes.ticketUnlocked));
                        quizViewHolder.ticketCountText.setText(viewHolder.itemView.getContext().getString(StringRes.quizUnlocked));
                        quizViewHolder.ticketCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                        quizViewHolder.prizeText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(ColorRes.ticketUnlocked));
                        quizViewHolder.thumbImage.setAlpha(1.0f);
                        quizViewHolder.ticketText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(ColorRes.ticketLabelUnlocked));
                        // The label shows only when no EVENT_ENTER_TIME is stored (a missing key
                        // reads as 0) and this row is at
                        // enterPosition.
                        if (viewHolder.itemView.getContext().getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getLong("EVENT_ENTER_TIME", 0L) <= 0 && position == this.enterPosition) {
                            quizViewHolder.labelText.setVisibility(View.VISIBLE);
                        } else {
                            quizViewHolder.labelText.setVisibility(View.GONE);
                        }
                    } else {
                        quizViewHolder.ticketCountText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(ColorRes.ticketLocked));
                        quizViewHolder.ticketCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                        quizViewHolder.ticketCountText.setText(viewHolder.itemView.getContext().getString(StringRes.quizLocked));
                        quizViewHolder.prizeText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(ColorRes.ticketCountLocked));
                        quizViewHolder.ticketText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(ColorRes.ticketCountLocked));
                        quizViewHolder.thumbImage.setAlpha(0.5f);
                        quizViewHolder.labelText.setVisibility(View.GONE);
                    }
                }
            }
        } else if (itemViewType != 0) {
            if (itemViewType == 4) {
                EventTitleViewHolder eventTitleViewHolder = (EventTitleViewHolder) viewHolder;
                // When SdkState.sdkApp is null the title is left untouched, so a recycled holder
                // keeps whatever text it had.
                SdkApp sdkApp = SdkState.sdkApp;
                if (sdkApp != null) {
                    eventTitleViewHolder.titleText.setText(sdkApp.getEventTitleText());
                }
            } else if (itemViewType == 3) {
                ReviewViewHolder reviewViewHolder = (ReviewViewHolder) viewHolder;
                // The index is reset to 0, so each bind restarts the rotation from the first
                // review.
                reviewViewHolder.itemView.setOnClickListener(new ReviewItemClickListener(this, reviewViewHolder));
                reviewViewHolder.reviews = this.reviews;
                reviewViewHolder.currentIndex = 0;
                ArrayList holderReviews = reviewViewHolder.reviews;
                if (holderReviews == null || holderReviews.isEmpty()) {
                    reviewViewHolder.itemView.setVisibility(View.GONE);
                } else {
                    reviewViewHolder.bindReview();
                    reviewViewHolder.itemView.setVisibility(View.VISIBLE);
                }
                // Any earlier timer is cancelled before a new one is made, so a rebound holder
                // never runs two rotation timers.
                Timer timer = reviewViewHolder.rotationTimer;
                if (timer != null) {
                    timer.cancel();
                    reviewViewHolder.rotationTimer.purge();
                    reviewViewHolder.rotationTimer = null;
                }
                ArrayList currentReviews = reviewViewHolder.reviews;
                if (currentReviews != null && !currentReviews.isEmpty()) {
                    reviewViewHolder.rotationTimer = new Timer("ReviewUpdater");
                    // First slide after 3 s, then every 3 s; java.util.Timer runs SlideTimerTask
                    // on its own background thread named ReviewUpdater.
                    reviewViewHolder.rotationTimer.schedule(new SlideTimerTask(reviewViewHolder), 3000L, 3000L);
                }
            } else if (itemViewType != 2 && itemViewType == 5) {
                AdListViewHolder adListViewHolder = (AdListViewHolder) viewHolder;
                // Ads resume first, then the inner adapter gets SdkState.targetPackages; if that
                // is null, the holder keeps its previous items.
                adListViewHolder.resumeAds();
                ArrayList adItems = SdkState.targetPackages;
                if (adItems != null) {
                    adListViewHolder.adapter.setItems(adItems);
                }
            }
        }
    }

    /**
     * Repeats the lock test with the ticket count captured at bind, so taps on a locked card are
     * ignored.
     */
    private void onLockClick(int ticketCount, QuizModel quizModel, View view) {
        if (this.clickCallback != null && ticketCount >= quizModel.lockCount.intValue()) {
            this.clickCallback.onResult(quizModel, null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (1 == viewType) {
            return new QuizViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.itemQuiz, viewGroup, false));
        }
        if (2 == viewType) {
            return new BlankViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.itemEmpty, viewGroup, false));
        }
        if (4 == viewType) {
            return new EventTitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.itemEventTitle, viewGroup, false));
        }
        if (5 == viewType) {
            return new AdListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.itemAdList, viewGroup, false));
        }
        if (3 == viewType) {
            return new ReviewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.itemReview, viewGroup, false));
        }
        // Reached for type 0 and for any value not matched above.
        return new EmptyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.itemDefault, viewGroup, false));
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        // The ad list resumes and the review timer is recreated, mirroring what
        // onViewDetachedFromWindow stops.
        if (viewHolder instanceof AdListViewHolder) {
            ((AdListViewHolder) viewHolder).resumeAds();
        } else if (viewHolder instanceof ReviewViewHolder) {
            ReviewViewHolder reviewViewHolder = (ReviewViewHolder) viewHolder;
            // The same cancel-then-schedule steps as in binding, so reattaching after a bind still
            // leaves only one timer.
            Timer timer = reviewViewHolder.rotationTimer;
            if (timer != null) {
                timer.cancel();
                reviewViewHolder.rotationTimer.purge();
                reviewViewHolder.rotationTimer = null;
            }
            ArrayList holderReviews = reviewViewHolder.reviews;
            if (holderReviews != null && !holderReviews.isEmpty()) {
                reviewViewHolder.rotationTimer = new Timer("ReviewUpdater");
                reviewViewHolder.rotationTimer.schedule(new SlideTimerTask(reviewViewHolder), 3000L, 3000L);
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        if (viewHolder instanceof AdListViewHolder) {
            AdListAdapter adAdapter = ((AdListViewHolder) viewHolder).adapter;
            // Clearing adsEnabled comes first and happens even when the inner RecyclerView is not
            // yet set, in which case nothing is paused.
            adAdapter.adsEnabled = false;
            if (adAdapter.recyclerView != null) {
                // Pause every visible ad and stop its refresh timer
                for (int position = 0; adAdapter.items != null && position < adAdapter.items.size(); position++) {
                    // Positions that are off screen return null here and fail the instanceof test,
                    // so only visible ad holders are paused.
                    RecyclerView.ViewHolder holderAtPosition = adAdapter.recyclerView.findViewHolderForAdapterPosition(position);
                    if (holderAtPosition instanceof AdViewHolder) {
                        AdViewHolder adViewHolder = (AdViewHolder) holderAtPosition;
                        AdManagerAdView adManagerAdView = adViewHolder.adView;
                        if (adManagerAdView != null) {
                            adManagerAdView.onPause();
                        }
                        Timer timer = adViewHolder.refreshTimer;
                        if (timer != null) {
                            timer.cancel();
                            adViewHolder.refreshTimer = null;
                        }
                    }
                }
                return;
            }
            return;
        }
        if (viewHolder instanceof ReviewViewHolder) {
            ReviewViewHolder reviewViewHolder = (ReviewViewHolder) viewHolder;
            // Rotation stops while the holder is detached; it resumes in onViewAttachedToWindow
            // only if reviews are still present.
            Timer timer = reviewViewHolder.rotationTimer;
            if (timer != null) {
                timer.cancel();
                reviewViewHolder.rotationTimer.purge();
                reviewViewHolder.rotationTimer = null;
            }
        }
    }
}
