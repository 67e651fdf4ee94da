/*
 * Shows a full-width dialog at the bottom of the screen where the user picks one satisfaction
 * level, toggles tags offered for that level, types an optional remark and submits. initViews
 * loads the evaluation config, wires the listeners and builds one EvaluationItemView per level.
 * Tapping a level runs selectLevel, which marks that item and refills the shared tag list shown by
 * the flow layout. Tag taps are stored per level, and submit sends the chosen option's value, its
 * selected tag strings and the trimmed remark in one SubmitListener.onSubmit call. The dialog
 * registers itself with the session evaluator when shown and clears that registration on cancel.
 */
package com.qiyukf.unicorn.evaluation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yy.dwyxt.mi.R$drawable;
import com.yy.dwyxt.mi.R$id;
import com.yy.dwyxt.mi.R$layout;
import com.yy.dwyxt.mi.R$string;
import com.yy.dwyxt.mi.R$style;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.widget.dialog.ConfirmDialog;
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ClassName: EvaluationDialog
 * 评价选择评价等级对话框
 */
public final class EvaluationDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnShowListener, View.OnClickListener {

    private Context context;
    /**
     * Key for reading the stored evaluation config when the attachment gives no usable config.
     */
    private String sessionId;

    private LinearLayout radioGroup;
    private ScrollView scrollView;
    private ImageView closeButton;
    private EditText remarkEdit;
    private Button submitButton;

    /**
     * Config whose options list drives the level items, their tags and the submitted value; option
     * i matches radio child i and selectedTags[i].
     */
    private com.qiyukf.unicorn.message.evaluation.EvaluationConfig model;
    /**
     * Earlier evaluation; when given, it supplies the config plus the score and remark used to
     * prefill the dialog. It is null for the sessionId constructor.
     */
    private com.qiyukf.unicorn.message.attachment.EvaluationAttachment sessionInfo;
    /**
     * Backing list of tagAdapter, so it is cleared and refilled in place rather than replaced. It
     * is declared before tagAdapter so that field initializer receives it non-null.
     */
    private List<String> tagLabels = new ArrayList<>();
    /**
     * Index of the chosen option, or -1 while none is chosen; submit does nothing at -1.
     */
    private int selectedIndex = -1;
    /**
     * One set of selected tag positions per option, so switching levels keeps each level's picks
     * apart. For example, picking tags 0 and 2 on level 1 and then moving to level 0 leaves
     * selectedTags[1] = {0, 2} for a later return.
     */
    private Set<Integer>[] selectedTags;
    private SubmitListener submitListener;

    private View contentView;

    public EvaluationDialog(Context context, String sessionId) {
        super(context, R$style.ysf_popup_dialog_style);
        this.context = context;
        this.sessionId = sessionId;
        initViews();
    }

    public EvaluationDialog(Context context, com.qiyukf.unicorn.message.attachment.EvaluationAttachment sessionInfo) {
        super(context, R$style.ysf_popup_dialog_style);
        this.context = context;
        this.sessionInfo = sessionInfo;
        sessionInfo.getRemark();
        sessionInfo.getScore();
        initViews();
    }

    /**
     * Runs after all field initializers, so the listeners and adapter wired below already exist.
     * The attachment's config is used when it has options; otherwise the stored config for
     * sessionId is read. Either way, model needs a non-null options list for the array sizing
     * below.
     */
    private void initViews() {
        if (sessionInfo != null) {
            model = sessionInfo.getEvaluationConfig();
        }
        if (model == null || model.getOptions() == null) {
            UnicornCore.getInstance();
            model = com.qiyukf.unicorn.store.EvaluationStore.getEvaluationConfig(sessionId);
        }
        // Sized to the option count, with each slot given its own empty set.
        selectedTags = new Set[model.getOptions().size()];
        for (int i = 0; i < selectedTags.length; i++) {
            selectedTags[i] = new HashSet<>();
        }

        contentView = LayoutInflater.from(getContext()).inflate(R$layout.ysf_dialog_evaluation, null);
        setContentView(contentView);
        // The back key does not cancel; closing goes through the close button, which calls
        // cancel() and so reaches onCancel.
        setCancelable(false);
        setOnShowListener(this);
        setOnCancelListener(this);

        closeButton = (ImageView) contentView.findViewById(R$id.ysf_evaluation_dialog_close);
        scrollView = (ScrollView) contentView.findViewById(R$id.scroll_view);
        remarkEdit = (EditText) contentView.findViewById(R$id.ysf_evaluation_dialog_et_remark);
        submitButton = (Button) contentView.findViewById(R$id.ysf_btn_submit);
        radioGroup = (LinearLayout) contentView.findViewById(R$id.ysf_evaluation_dialog_radio_group);
        TagFlowLayout flowLayout = (TagFlowLayout) contentView.findViewById(R$id.ysf_evaluation_tag_layout);

        closeButton.setOnClickListener(this);
        remarkEdit.setOnTouchListener(remarkTouchListener);
        submitButton.setOnClickListener(this);
        flowLayout.setAdapter(tagAdapter);
        flowLayout.setOnTagClickListener(tagSelectListener);
        // The watcher is added before buildLevelItems runs, so prefilling the remark there fires
        // afterTextChanged. That is why buildLevelItems disables submit only after setting the
        // text.
        remarkEdit.addTextChangedListener(remarkWatcher);

        buildLevelItems();
    }

    /**
     * Records the choice, enables submit and marks only the matching radio child selected;
     * ViewGroup.setSelected passes that state down to the item's icon and label. It then swaps the
     * flow layout to this option's tags.
     */
    private void selectLevel(int index) {
        selectedIndex = index;
        setSubmitEnabled(true);

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View radioItem = radioGroup.getChildAt(i);
            radioItem.setSelected(i == selectedIndex);
        }
        com.qiyukf.unicorn.message.evaluation.EvaluationOption level = model.getOptions().get(
                selectedIndex);
        List<String> labels = level.getTags();
        tagLabels.clear();
        tagLabels.addAll(labels);
        // Rebuilds the tag views; getView reads selectedTags[selectedIndex], so earlier picks for
        // this level show as selected again.
        tagAdapter.notifyDataChanged();
    }

    /**
     * Maps the level count to a fixed icon set: 2 gives satisfied and dissatisfied, 3 adds common
     * between them, and any other count builds five items from options 0 to 4. Item i is bound to
     * option i.
     */
    private void buildLevelItems() {
        int levelCount = model.getLevelCount();
        List<com.qiyukf.unicorn.message.evaluation.EvaluationOption> evalLevels = model
                .getOptions();
        List<EvaluationLevel> evaluationLevels = new ArrayList<>();
        if (levelCount == 2) {
            evaluationLevels.add(new EvaluationLevel(evalLevels.get(0).getName(), R$drawable.ysf_evaluation_satisfied));
            evaluationLevels.add(new EvaluationLevel(evalLevels.get(1).getName(), R$drawable.ysf_evaluation_dissatisfied));
        } else if (levelCount == 3) {
            evaluationLevels.add(new EvaluationLevel(evalLevels.get(0).getName(), R$drawable.ysf_evaluation_satisfied));
            evaluationLevels.add(new EvaluationLevel(evalLevels.get(1).getName(), R$drawable.ysf_evaluation_common));
            evaluationLevels.add(new EvaluationLevel(evalLevels.get(2).getName(), R$drawable.ysf_evaluation_dissatisfied));
        } else {
            evaluationLevels.add(new EvaluationLevel(evalLevels.get(0).getName(), R$drawable.ysf_evaluation_very_satisfied));
            evaluationLevels.add(new EvaluationLevel(evalLevels.get(1).getName(), R$drawable.ysf_evaluation_satisfied));
            evaluationLevels.add(new EvaluationLevel(evalLevels.get(2).getName(), R$drawable.ysf_evaluation_common));
            evaluationLevels.add(new EvaluationLevel(evalLevels.get(3).getName(), R$drawable.ysf_evaluation_dissatisfied));
            evaluationLevels.add(new EvaluationLevel(evalLevels.get(4).getName(), R$drawable.ysf_evaluation_very_dissatisfied));
        }

        for (final EvaluationLevel level : evaluationLevels) {
            final EvaluationItemView itemView = new EvaluationItemView(context);
            itemView.setLabel(level.getText());
            itemView.setIconResource(level.getIconRes());
            // EvaluationLevel keeps Object identity equality, so indexOf returns this item's own
            // position.
            final int index = evaluationLevels.indexOf(level);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    itemView.playPulseAnimation();
                    selectLevel(index);
                    setSubmitEnabled(true);
                }
            });
            // Zero width with weight 1 splits the row evenly among the items.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            radioGroup.addView(itemView, layoutParams);

            // A score of 0 means there is no prior rating. For example, a prior score equal to
            // option 1's value pulses and selects item 1 as soon as it is added.
            if (sessionInfo != null && sessionInfo.getScore() != 0 && sessionInfo.getScore() == evalLevels.get(index).getValue()) {
                itemView.playPulseAnimation();
                selectLevel(index);
            }
        }

        // With a prior remark or score, the dialog opens showing that result with submit disabled.
        // Choosing a level or editing the remark enables it again.
        if (sessionInfo != null && (!TextUtils.isEmpty(sessionInfo.getRemark()) || sessionInfo.getScore() != 0)) {
            if (!TextUtils.isEmpty(sessionInfo.getRemark())) {
                remarkEdit.setText(sessionInfo.getRemark());
            }
            setSubmitEnabled(false);
        }
    }

    public final void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public final void setSubmitEnabled(boolean enabled) {
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    /**
     * Switches the button text between the submitting and submit strings; EvaluationMenu sets it
     * true while a request is pending and false when the request fails.
     */
    public final void setSubmitting(boolean submitting) {
        if (submitButton != null) {
            submitButton.setText(submitting ? R$string.ysf_evaluation_btn_submitting : R$string.ysf_evaluation_btn_submit);
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Clears the reference set in onShow. This is reached from cancel() on an empty close, on
        // a confirmed discard and on a 200 reply in EvaluationMenu.
        UnicornCore.getInstance().getSessionManager().getEvaluator().setDialog(null);
    }

    @Override
    public final void onClick(View v) {
        // Hides the keyboard before handling either button.
        common.util.SoftInputUtil.hideSoftInput(getWindow().getDecorView());
        if (v == closeButton) {
            // An empty remark closes at once. Otherwise the content is hidden and a confirm dialog
            // asks before discarding, using the multi-evaluation wording when the config says so.
            if (remarkEdit.length() == 0) {
                cancel();
            } else {
                contentView.setVisibility(View.GONE);
                String message = model.isMultiEvaluation() ? context.getString(R$string.ysf_evaluation_dialog_message_multi) : context.getString(R$string.ysf_evaluation_dialog_message);
                ConfirmDialog.show(context, null, message, context.getString(R$string.ysf_yes), context.getString(R$string.ysf_no), false, new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public final void onButtonClick(int which) {
                        // Button 0 confirms and cancels this dialog; any other button shows the
                        // hidden content again.
                        if (which == 0) {
                            cancel();
                        } else {
                            contentView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else if (v == submitButton && submitListener != null && selectedIndex != -1) {
            // Runs only with a listener set and a level chosen. Tag positions are mapped back to
            // the chosen option's strings; because they come from a HashSet, the list follows the
            // set's iteration order, not the on-screen order.
            int levelId = model.getOptions().get(selectedIndex).getValue();
            Set<Integer> selectedTagIndexes = selectedTags[selectedIndex];
            List<String> tags = new ArrayList<>(selectedTagIndexes.size());
            for (Integer tagIndex : selectedTagIndexes) {
                String tag = model.getOptions().get(selectedIndex).getTags().get(tagIndex);
                tags.add(tag);
            }
            // Trimmed, so a remark of only spaces is sent as an empty string.
            String remark = remarkEdit.getText().toString().trim();
            submitListener.onSubmit(levelId, tags, remark);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window spans the screen width, sizes to its content and sits at the bottom.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Lets the session evaluator reach the open dialog until onCancel clears it.
        UnicornCore.getInstance().getSessionManager().getEvaluator().setDialog(this);
    }

    public interface SubmitListener {

        /**
         * levels receives the chosen option's value, not its index.
         */
        void onSubmit(int levels, List<String> tags, String suggestion);
    }

    private View.OnTouchListener remarkTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Scrolls to the bottom 200 ms after any touch on the remark field. Returning false
            // leaves the touch to the EditText, so focus and cursor handling still happen.
            remarkEdit.postDelayed(
                    new Runnable() {
                        @Override
                        public final void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    },
                    200
            );
            return false;
        }
    };

    private TextWatcher remarkWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public final void afterTextChanged(Editable s) {
            // Any edit, including the prefill in buildLevelItems, re-enables submit.
            setSubmitEnabled(true);
        }
    };

    private com.qiyukf.unicorn.widget.flowlayout.TagAdapter<String> tagAdapter = new com.qiyukf.unicorn.widget.flowlayout.TagAdapter<String>(tagLabels) {
        @Override
        public final View getView(com.qiyukf.unicorn.widget.flowlayout.FlowLayout parent, int position, String tag) {
            View tagView = LayoutInflater.from(parent.getContext()).inflate(R$layout.ysf_evaluation_tag_item, parent, false);
            TextView tagText = (TextView) tagView.findViewById(R$id.ysf_tag_text);
            tagText.setText(tag);
            // Indexes selectedTags with selectedIndex, so this adapter is only refreshed from
            // selectLevel, after a valid index is set.
            tagText.setSelected(selectedTags[selectedIndex].contains(position));
            return tagView;
        }
    };

    private TagFlowLayout.OnTagClickListener tagSelectListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public final boolean onTagClick(View view, int position) {
            // Toggles the TextView's selected state and the position in the current level's set
            // together, keeping the view and selectedTags in step. Returning true marks the click
            // as handled.
            TextView tagText = (TextView) view.findViewById(R$id.ysf_tag_text);
            if (!tagText.isSelected()) {
                tagText.setSelected(true);
                selectedTags[selectedIndex].add(position);
            } else {
                tagText.setSelected(false);
                selectedTags[selectedIndex].remove(position);
            }
            return true;
        }
    };
}
