/*
 * Switches the home pages from the tab bar and from the event bus. TABS, pages and tabViews share
 * one index order: 0 virus, 1 task, 2 me. showTab is the only path that changes the shown page: it
 * runs the fragment transaction, then marks the tab as selected and sets the user-visible hints.
 * The activity registers on the bus after the first page is shown and unregisters in onDestroy.
 */
package com.belvalix.answer.home;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.appbox.baseutils.GlobalConfig;
import com.belvalix.answer.home.me.PersonFragment2;
import com.belvalix.answer.home.task.TaskFragment;
import com.belvalix.answer.home.virus.VirusFragment;
import com.idiom.qwer.R;
import com.liquid.box.base.AppBoxBaseActivity;
import com.liquid.box.message.MessageEvent;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ddcg.EventBusHelper;

/**
 * The start: a tab bar over the virus, task and my pages. The shown page is added on first use,
 * the others are hidden; only the shown one has the user-visible hint. MessageEvent code 2 switches
 * to the page its value names.
 */
public class HomeActivity extends AppBoxBaseActivity {

    private static final String[] TABS = {"virus", "task", "me"};

    /**
     * One instance of each page lives as long as the activity; showTab adds each at most once and
     * afterwards only shows or hides it.
     */
    private final Fragment[] pages = {new VirusFragment(), new TaskFragment(), new PersonFragment2()};
    private View[] tabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabViews = new View[]{findViewById(R.id.tab_virus), findViewById(R.id.tab_task), findViewById(R.id.tab_me)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        // indexOf gives -1 for a name not in TABS, which is clamped to 0. For example, "me" opens
        // tab 2, and an unknown name opens the virus tab.
        showTab(Math.max(0, Arrays.asList(TABS).indexOf(GlobalConfig.getInstance().getHomeTab())));
        EventBusHelper.getInstance().register(this);
    }

    private void showTab(int index) {
        // The commit below runs at once, so isAdded is true immediately and a quick second call
        // shows the page instead of adding it twice.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == index) {
                if (pages[i].isAdded()) {
                    transaction.show(pages[i]);
                } else {
                    transaction.add(R.id.container, pages[i]);
                }
            } else if (pages[i].isAdded()) {
                transaction.hide(pages[i]);
            }
        }
        // A switch can come from the bus while this screen is in the background.
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < pages.length; i++) {
            tabViews[i].setSelected(i == index);
            if (i != index) {
                pages[i].setUserVisibleHint(false);
            }
        }
        // This is set after the loop, so the chosen page is the only one hinted as visible.
        pages[index].setUserVisibleHint(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.messageCode != 2) {
            return;
        }
        // Other values with code 2 are ignored; no event value selects the virus tab.
        if ("key_my_page".equals(event.value)) {
            showTab(2);
        } else if ("key_task_page".equals(event.value)) {
            showTab(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }
}
