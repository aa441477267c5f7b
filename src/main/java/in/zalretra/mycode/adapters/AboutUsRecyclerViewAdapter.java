/*
 * A RecyclerView adapter that shows each AboutUsGetter entry as a card with a logo, a name and a
 * description. Picasso loads the logo from the entry's logo URL, and tapping a card opens the
 * entry's app URL through an ACTION_VIEW intent. The list is held by reference and read each time
 * a row is bound or tapped.
 */
package in.zalretra.mycode.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.zalretra.mycode.R;
import in.zalretra.mycode.getters.AboutUsGetter;

import java.util.ArrayList;

public class AboutUsRecyclerViewAdapter extends RecyclerView.Adapter<AboutUsRecyclerViewAdapter.AboutUsRecyclerViewHolder> {
    Context myContext;
    ArrayList<AboutUsGetter> itemArrayList;

    public AboutUsRecyclerViewAdapter(Context context, ArrayList<AboutUsGetter> arrayList){
        this.myContext=context;
        this.itemArrayList=arrayList;
    }
    @NonNull
    @Override
    public AboutUsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View itemView= LayoutInflater.from(myContext).inflate(R.layout.listview_aboutus,parent,false);
        return new AboutUsRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AboutUsRecyclerViewHolder holder, final int position) {

        // Picasso loads the image asynchronously into the row's view, so a recycled holder gets
        // the new request when it is bound.
        Picasso.get().load(itemArrayList.get(position).getLogoUrl())
                .into(holder.appLogo);
        holder.appName.setText(itemArrayList.get(position).getAppName());
        holder.appDescription.setText(itemArrayList.get(position).getDescription());
        holder.appCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time from the position captured when the row was bound.
                String appUrl=itemArrayList.get(position).getAppURL();

                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appUrl));
                myContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemArrayList.size();
    }

    /**
     * Looks up the four views once when a row is inflated, so binding only sets their content.
     */
    public static class AboutUsRecyclerViewHolder extends RecyclerView.ViewHolder{
        public CardView appCard;
        public ImageView appLogo;
        public TextView appName,appDescription;

        public AboutUsRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            appCard=itemView.findViewById(R.id.appCard);
            appLogo=itemView.findViewById(R.id.appLogo);
            appName=itemView.findViewById(R.id.appName);
            appDescription=itemView.findViewById(R.id.appDescription);
        }
    }
}
