/*
 * Shows a list of Feedbacks entries as rows, each with a text label and a check box, and keeps
 * each entry's checked flag in step with its box. The list passed to the constructor is held by
 * reference and returned by getItems, so toggles made in the rows show up in the caller's list.
 * onCreateViewHolder inflates each row, and onBindViewHolder fills it by casting to
 * FeedbackViewHolder and handing it to bindItem.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.models.Feedbacks;

import java.util.List;

import com.image.translate.cameratranslator.R;

public class FeedbackAdapter extends RecyclerView.Adapter {
    Context context;
    List items;

    class FeedbackViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView text;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.feedback_text);
            checkBox = itemView.findViewById(R.id.feedback_check);
            // A tap anywhere on the row is forwarded to the check box, so the row and the box run
            // the same toggle code.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.performClick();
                }
            });
            // The CheckBox flips its own state before this listener runs. The listener then
            // inverts the model flag and sets the box from the model, so the view always ends up
            // showing what the Feedbacks entry holds.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Feedbacks) FeedbackAdapter.this.items.get(getAdapterPosition())).setChecked(!((Feedbacks) FeedbackAdapter.this.items.get(FeedbackViewHolder.this.getAdapterPosition())).isChecked());
                    FeedbackViewHolder.this.checkBox.setChecked(((Feedbacks) FeedbackAdapter.this.items.get(getAdapterPosition())).isChecked());
                }
            });
        }
    }

    public FeedbackAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((FeedbackViewHolder) viewHolder, i);
    }

    public List getItems() {
        return this.items;
    }

    /**
     * The box is set from the model on every bind because recycled holders still show the previous
     * row's state.
     */
    public void bindItem(FeedbackViewHolder holder, int i) {
        Feedbacks feedback = (Feedbacks) this.items.get(i);
        holder.text.setText(feedback.getText());
        holder.checkBox.setChecked(feedback.isChecked());
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FeedbackViewHolder(LayoutInflater.from(this.context).inflate(R.layout.feedback_item, viewGroup, false));
    }
}
