/*
 * Feeds a RecyclerView with the weeks of one course level at a time, plus a footer row that leads
 * to the next level. setOriginalList collects the distinct levels in the order they first appear
 * and shows the first one. setLevel and a footer click rebuild the rows by filtering the full
 * lesson list on one level, and they append a CourseFooter when a later level exists. Each week
 * row draws its nodes as a zigzag roadmap and marks a node finished when the study logs hold a
 * matching node_complete entry, so setLogs and attachLog redraw every row.
 */
package com.norvilin.m3456.uip.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.CourseFooter;
import com.norvilin.m3456.data.ShubaoCourse;
import com.norvilin.m3456.data.ShubaoLesson;
import com.norvilin.m3456.data.StudyLog;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.CourseRoadmapIitem;
import com.norvilin.m3456.view.recyclerview.TitanAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseStructAdapter<T> extends TitanAdapter<T> {

    private static final String TAG = "MainAdapter";

    private Activity mActivity;

    /**
     * Full lesson list across all levels; each level's rows are filtered from it, and week numbers
     * come from positions in it.
     */
    private List<ShubaoLesson> originalList = new ArrayList<>();

    /**
     * Distinct levels in first-seen order; a level's index here drives getPage and decides which
     * level a footer leads to.
     */
    private List<String> levels = new ArrayList<>();

    /**
     * Level currently shown; a footer click advances from this value, not from the text on the
     * footer.
     */
    private String currentLevelFilter = "L1";

    ArrayList<StudyLog> logs = new ArrayList<>();

    public static final int ITEM_TYPE_COURSE_WEEK = 1;

    public static final int ITEM_TYPE_COURSE_FOOTER = 2;

    private ShubaoCourse course;

    public CourseStructAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    public void attachLog(StudyLog log) {
        logs.add(log);
        notifyDataSetChanged();
    }

    public void setCourse(ShubaoCourse course) {
        this.course = course;
        notifyDataSetChanged();
    }

    /**
     * Index of the shown level in levels, or -1 when it isn't listed.
     */
    public int getPage() {
        return levels.indexOf(currentLevelFilter);
    }

    public List<String> getLevels() {
        return levels;
    }

    private LevelChangeListener levelChangeListener;

    public interface LevelChangeListener {
        void onLevelChange(String level);
    }

    @Override
    protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case ITEM_TYPE_COURSE_WEEK:
                return new WeekHolder(parent);
            case ITEM_TYPE_COURSE_FOOTER:
                return new NextHolder(parent);
        }

        return null;
    }

    /**
     * 切换到指定级别，若还有下一级别则在末尾加上页脚
     */
    public void setLevel(String level) {
        // Example with levels [L1, L2, L3]: setLevel("L2") gives index 1, and since 3 > 2 a footer
        // for L3 is appended, while setLevel("L3") gives index 2 and adds no footer. An unlisted
        // level gives -1, which appends a footer for the first level. A listener must be set
        // first, because it is called at the end.
        int levelIndex = levels.indexOf(level);
        currentLevelFilter = level;

        List<ShubaoLesson> data = getLevelList(currentLevelFilter);

        // The raw List cast lets a CourseFooter sit among the ShubaoLesson rows, and
        // getAttackItemViewType tells the two apart by instanceof.
        if (levels.size() > levelIndex + 1) {
            ((List) data).add(new CourseFooter(levels.get(levelIndex + 1)));
        }

        this.setData((List<T>) data);
        levelChangeListener.onLevelChange(currentLevelFilter);

    }

    public void setOriginalList(List<ShubaoLesson> originalList) {
        this.originalList = originalList;

        for (ShubaoLesson lesson : originalList) {
            if (!levels.contains(lesson.getLevel())) {
                levels.add(lesson.getLevel());
            }
        }
        // If no level has been collected yet, levels is empty and this get throws
        // IndexOutOfBoundsException.
        currentLevelFilter = levels.get(0);

        List<ShubaoLesson> data = getLevelList(currentLevelFilter);

        // Unlike setLevel, this does not notify the level listener.
        if (levels.size() > 1) {
            ((List) data).add(new CourseFooter(levels.get(1)));
        }

        this.setData((List<T>) data);
    }

    private List<ShubaoLesson> getLevelList(String level) {

        // Builds a new list on each call, so the footer that callers append never lands in
        // originalList.
        List<ShubaoLesson> list = new ArrayList<>();

        for (ShubaoLesson lesson : originalList) {
            if (level.equals(lesson.getLevel())) {
                list.add(lesson);
            }
        }

        return list;

    }

    public void setLogs(List<StudyLog> logs) {
        // Copies the given logs into a new list, so later changes to the caller's list don't reach
        // the adapter.
        this.logs = new ArrayList<>();
        this.logs.addAll(logs);
        notifyDataSetChanged();
    }

    public void setLevelChangeListener(LevelChangeListener listener) {
        this.levelChangeListener = listener;
    }


    @Override
    protected void showItemView(RecyclerView.ViewHolder holder, int position) {

        T data = mData.get(position);

        if (holder instanceof CourseStructAdapter.WeekHolder) {
            ((WeekHolder) holder).render((ShubaoLesson) data, position);

        } else if (holder instanceof CourseStructAdapter.NextHolder) {
            ((NextHolder) holder).render((CourseFooter) data);
        }
    }


    @Override
    public int getAdapterItemCount() {
        return super.getAdapterItemCount();
    }


    @Override
    public long getAdapterItemId(int position) {
        return position;
    }

    @Override
    protected int getAttackItemViewType(int position) {
        // Lessons map to week rows and footers to the next-level row; any other entry, or an empty
        // list, falls back to TitanAdapter's type.
        if (mData != null && !mData.isEmpty()) {
            T data = mData.get(position);
            if (data instanceof ShubaoLesson) {
                return ITEM_TYPE_COURSE_WEEK;
            } else if (data instanceof CourseFooter) {
                return ITEM_TYPE_COURSE_FOOTER;
            }
        }
        return super.getAttackItemViewType(position);
    }

    class WeekHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.line_container)
        LinearLayout lineContainer;

        @BindView(R.id.item_container)
        LinearLayout itemContainer;

        public WeekHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_week, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void render(ShubaoLesson data, int position) {

            // Holders are reused, so both containers are emptied before the node views and
            // connecting lines are rebuilt.
            itemContainer.removeAllViews();
            lineContainer.removeAllViews();

            for (int i = 0; i < data.getNodes().size(); i++) {
                CourseRoadmapIitem item = new CourseRoadmapIitem(itemView.getContext());

                // status 99: node is not shown on the roadmap
                if (data.getNodes().get(i).getStatus() == 99) {
                    continue;
                }

                // The fourth argument is whether the lesson status equals 3, and the fifth is
                // whether the logs hold a completion for this node.
                item.render(course, data, data.getNodes().get(i), data.getStatus() == 3,
                        isFinished(data.getNodes().get(i)), logs);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Spacing and line choice use the raw index i, which still counts skipped nodes.
                // With three shown nodes, node 0 gets a 100dp top margin and no left margin, node
                // 1 gets 50dp left and 70dp top with an up line, and node 2 gets 50dp left and
                // 100dp top with a down line.
                if (i > 0) {
                    params.leftMargin = Utility.dp2px(50);
                }
                params.topMargin = Utility.dp2px(i % 2 == 0 ? 100 : 70);
                itemContainer.addView(item, params);

                if (i > 0) {
                    ImageView line = new ImageView(itemView.getContext());
                    if (i % 2 == 0) {
                        line.setImageResource(R.drawable.course_roadmap_down);
                    } else {
                        line.setImageResource(R.drawable.course_roadmap_up);
                    }
                    lineContainer.addView(line);
                }

            }

            // Names that already start with 第 are shown as they are; other names get a 第N周 prefix,
            // where N is the lesson's 1-based position in originalList, so index 4 shows 第5周.
            if (data.getName().startsWith("第")) {
                name.setText(data.getName());
            } else {
                name.setText("第" + (originalList.indexOf(data) + 1) + "周 " + data.getName());
            }

        }
    }

    /**
     * Returns true when any log has action node_complete and a node id equal to this node's id; an
     * empty log list gives false.
     */
    private boolean isFinished(ShubaoLesson.ShubaoNode node) {
        if (logs.size() == 0 || logs == null) {
            return false;
        }
        for (StudyLog log : logs) {
            if (log.getAction().equals("node_complete") && log.getShubao_node_id().equals(node.getId())) {
                return true;
            }
        }
        return false;

    }

    class NextHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.next_level_text)
        TextView text;

        public NextHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void render(CourseFooter footer) {
            text.setText(footer.getNextLevel());
            itemView.setOnClickListener(view -> {
                // Advances one level past currentLevelFilter as it stands at click time. With
                // three levels while L1 is shown, oldLevel is 0, the new level is L2, and since 3
                // > 2 a footer for L3 is added.
                int oldLevel = CourseStructAdapter.this.levels.indexOf(currentLevelFilter);
                currentLevelFilter = CourseStructAdapter.this.levels.get(oldLevel + 1);

                List data = getLevelList(currentLevelFilter);

                if (levels.size() > oldLevel + 2) {
                    data.add(new CourseFooter(levels.get(oldLevel + 2)));
                }

                setData((List<T>) data);
                levelChangeListener.onLevelChange(currentLevelFilter);
            });
        }
    }


}
