/*
 * Shows a list of questionnaire questions in a RecyclerView and records the user's picks. Each
 * question becomes a row of radio buttons when its is_many value is 0, or a row of check boxes
 * otherwise. A pick is written straight into the matching entry of the answers list, which must be
 * index-aligned with questions, and then the listener set through setSelectionListener is told the
 * row's position. isAllAnswered and getAnswers let the caller read back the result from that same
 * list.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.belvalix.answer.home.answer.entity.QuestionnaireEntity;

import ddcg.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both bind methods call this directly on every pick, so setSelectionListener must be called
     * before the user can pick anything.
     */
    private OnAnswerSelectedListener listener;
    /**
     * Read by position in every callback; getItemCount treats a null list as empty.
     */
    private List<QuestionnaireEntity> questions = new ArrayList<>();
    /**
     * Entry i holds the picks for question i as option texts in its answer list, so it needs at
     * least as many entries as questions has.
     */
    private List<QuestionnaireEntity> answers = new ArrayList<>();
    private Context context;

    /**
     * The lists passed in are stored themselves, not copied, so picks written here show up in the
     * caller's answers list and the empty lists from the field initializers are replaced.
     */
    public QuestionListAdapter(Context context,List<QuestionnaireEntity> questions,List<QuestionnaireEntity> answers) {
        this.context = context;
        this.questions = questions;
        this.answers = answers;
    }

    /**
     * Rebuilds one RadioButton per option, restores the stored pick, then installs a group
     * listener that turns a new pick into a one-item answer list.
     */
    private void bindRadioQuestion(RecyclerView.ViewHolder holder, QuestionnaireEntity entity, int position) {
        QuestionHolder questionHolder = (QuestionHolder) holder;
        // A rebound holder still has the last bind's buttons, check and listener. They go first,
        // so the buttons below don't pile up and a restored pick doesn't call the old listener.
        questionHolder.radioGroup.setOnCheckedChangeListener(null);
        questionHolder.radioGroup.removeAllViews();
        questionHolder.radioGroup.clearCheck();
        for (int i = 0; i < entity.getAnswer_list().size(); i++) {
            final RadioButton radioButton =  (RadioButton)LayoutInflater.from(context).inflate(R.layout.questio_item_radiobutton, null);
            // Ids run 0 to n-1 within the group and match the child index, which keeps them unique
            // inside this RadioGroup.
            radioButton.setId(i);
            radioButton.setText(entity.getAnswer_list().get(i));
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        radioButton.setTextColor(Color.WHITE);
                        radioButton.setBackgroundResource(R.drawable.question_selector);
                    }else{
                        radioButton.setTextColor(Color.parseColor("#243753"));
                        radioButton.setBackgroundResource(R.drawable.question_no_selector);
                    }
                }
            });
            // A pick already in answers shows checked again, restyled by the listener above.
            radioButton.setChecked(answers.get(position).getAnswer_list().contains(entity.getAnswer_list().get(i)));
            questionHolder.radioGroup.addView(radioButton);
        }
        questionHolder.title.setText(entity.getId()+"."+entity.getQuestion());
        // Set only after the restore loop, so rebuilding the row does not write to answers or call
        // the listener.
        questionHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Scans the children for the checked button rather than using checkedId. For
                // example, with options A, B, C and B checked, the list becomes ["B"] whatever it
                // held before.
                int childCount = questionHolder.radioGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    RadioButton radioButton = (RadioButton) questionHolder.radioGroup.getChildAt(i);
                    if (radioButton.isChecked()) {
                        answers.get(position).getAnswer_list().clear();
                        answers.get(position).getAnswer_list().add(radioButton.getText().toString());
                    }
                }
                listener.onAnswerSelected(position);
            }
        });
    }

    /**
     * Rebuilds one CheckBox per option. Each box adds or removes its own text, so the answer list
     * can hold several picks.
     */
    private void bindCheckQuestion(RecyclerView.ViewHolder holder, QuestionnaireEntity entity, int position) {
        CheckQuestionHolder checkHolder = (CheckQuestionHolder) holder;
        // A rebound holder still has the last bind's boxes; they go before these are added.
        checkHolder.checkBoxContainer.removeAllViews();
        for (int i = 0; i < entity.getAnswer_list().size(); i++) {
            CheckBox checkBox =  (CheckBox)LayoutInflater.from(context).inflate(R.layout.questio_item_checkbox, null);
            checkBox.setId(i);
            checkBox.setText(entity.getAnswer_list().get(i));
            // Picks already in answers show checked and styled, before the listener is set so
            // they are not added again.
            if (answers.get(position).getAnswer_list().contains(entity.getAnswer_list().get(i))) {
                checkBox.setChecked(true);
                checkBox.setTextColor(Color.WHITE);
                checkBox.setBackgroundResource(R.drawable.question_selector);
            }
            checkHolder.checkBoxContainer.addView(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        checkBox.setTextColor(Color.WHITE);
                        checkBox.setBackgroundResource(R.drawable.question_selector);
                        // Appends the text, so picks are kept in the order they were made, not in
                        // option order.
                        answers.get(position).getAnswer_list().add(checkBox.getText().toString());
                    }else{
                        checkBox.setTextColor(Color.parseColor("#243753"));
                        checkBox.setBackgroundResource(R.drawable.question_no_selector);
                        // Removes every entry equal to the box's text, not just the first. For
                        // example, ["A","C"] becomes ["C"] when A is unchecked.
                        Iterator<String> iterator = answers.get(position).getAnswer_list().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().equals(checkBox.getText().toString())) {
                                iterator.remove();
                            }
                        }
                    }
                    listener.onAnswerSelected(position);
                }
            });
        }
        // Shown as id, a dot, then the question, e.g. id 3 gives "3." followed by the question
        // text.
        checkHolder.title.setText(entity.getId()+"."+entity.getQuestion());
    }

    public void setSelectionListener(OnAnswerSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Checks answers, not questions, and stops at the first empty answer list. An empty answers
     * list gives true. For ["B"], [], ["A"] the result is false at index 1.
     */
    public boolean isAllAnswered() {
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getAnswer_list().size() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the live list the bind methods write into, not a copy.
     */
    public  List<QuestionnaireEntity> getAnswers() {
        return answers;
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 :questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 selects the radio holder and 2 the check box holder in onCreateViewHolder. Any value
        // other than 0 counts as multi-select.
        int is_many = questions.get(position).getIs_many();
        //0单选，其他多选
        if (is_many == 0) {
            return 1;
        } else {
            return 2;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.log("QuestionListAdapter","QuestionListAdapter onBindViewHolder ");
        if (questions == null) {
            return;
        }
        if (getItemViewType(position) == 1) {
            bindRadioQuestion(holder, questions.get(position), position);
        } else {
            bindCheckQuestion(holder, questions.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.log("QuestionListAdapter","QuestionListAdapter onCreateViewHolder ");
        // Relies on getItemViewType returning only 1 or 2; any type other than 1 gets the check
        // box layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_questio_item_radio, parent, false);
            return new QuestionHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_questio_item_check, parent, false);
            return new CheckQuestionHolder(view);
        }
    }


    public interface OnAnswerSelectedListener {
        void onAnswerSelected(int position);
    }


    /**
     * Holds the RadioGroup that bindRadioQuestion empties and refills on every bind.
     */
    public final class QuestionHolder extends RecyclerView.ViewHolder {

        public RadioGroup radioGroup;
        private final TextView title;

        public QuestionHolder(@NonNull View itemView) {
            super(itemView);
            radioGroup = itemView.findViewById(R.id.check_group);
            title = itemView.findViewById(R.id.tv_question_title);
        }
    }

    /**
     * Holds the LinearLayout that bindCheckQuestion empties and refills with check boxes on every
     * bind.
     */
    public final class CheckQuestionHolder extends RecyclerView.ViewHolder {

        public LinearLayout checkBoxContainer;
        private final TextView title;

        public CheckQuestionHolder(@NonNull View itemView) {
            super(itemView);
            checkBoxContainer = itemView.findViewById(R.id.check_box);
            title = itemView.findViewById(R.id.tv_question_title);
        }
    }

}
