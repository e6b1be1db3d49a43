package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemAdapter<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

	protected final Context context;
	protected OnImageSelectedListener listener;

	protected ItemAdapter(Context context) {
		this.context = context;
	}

	public void setOnImageSelectedListener(OnImageSelectedListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	protected View inflate(int layout, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(layout, parent, false);
	}
}
