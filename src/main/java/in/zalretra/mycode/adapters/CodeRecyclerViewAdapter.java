/*
 * A RecyclerView adapter that shows each CodeGetterSetter as a row with its code, name, purchase
 * value and sale value, and deletes entries from Firestore. Every bind reads LoggedUserId from the
 * "User" shared preference into the static Login.loggedUserId and hides the delete button unless
 * that id equals Login.TableName. A delete goes through an OneAlert confirmation. The "Yes, Delete
 * It" handler removes the document named by the item's code from the "MyCode/Codes/" plus
 * Login.TableName collection. On success it drops the item from the shared list and asks
 * MainActivity to refresh. Two formatting helpers for timestamps and whole numbers are also
 * included.
 */
package in.zalretra.mycode.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import in.zalretra.mycode.Login;
import in.zalretra.mycode.MainActivity;
import in.zalretra.mycode.R;
import in.zalretra.mycode.getters.CodeGetterSetter;
import in.zalretra.one.OneAlert;
import in.zalretra.one.OneSharedPref;
import in.zalretra.one.OneToast;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CodeRecyclerViewAdapter extends RecyclerView.Adapter<CodeRecyclerViewAdapter.CodeRecyclerViewHolder> {
    Context myContext;
    ArrayList<CodeGetterSetter> itemArrayList;
    /**
     * Kept so a successful delete can call back into the activity that owns this list.
     */
    MainActivity mainActivity;
    FirebaseFirestore database;
    OneSharedPref oneSharedPref;
    public CodeRecyclerViewAdapter(Context context, MainActivity mainObj, ArrayList<CodeGetterSetter> arrayList){
        this.myContext=context;
        this.mainActivity=mainObj;
        this.itemArrayList=arrayList;
    }
    @NonNull
    @Override
    public CodeRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(myContext).inflate(R.layout.listview_codes,parent,false);
        return new CodeRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CodeRecyclerViewHolder holder, final int position) {
        // The Firestore handle and the preference wrapper are fetched again on each bind, and the
        // stored id overwrites Login.loggedUserId each time.
        database=FirebaseFirestore.getInstance();
        oneSharedPref=new OneSharedPref(myContext,"User");
        Login.loggedUserId=oneSharedPref.getString("LoggedUserId");
        holder.itemCodeTxt.setText(itemArrayList.get(position).getCode());
        holder.itemNameTxt.setText(itemArrayList.get(position).getName());
        holder.purchasePriceTxt.setText(itemArrayList.get(position).getPurchase());
        holder.salePriceTxt.setText(itemArrayList.get(position).getSale());

        // INVISIBLE rather than GONE keeps the button's space, so rows look the same whether or
        // not deletion is allowed.
        if (!Login.loggedUserId.equals(Login.TableName)){
            holder.deleteBtn.setVisibility(View.INVISIBLE);
        }
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last listener is the one that performs the deletion; the other only shows an
                // "OK" toast.
                new OneAlert(myContext,
                        "Please confirm",
                        "Want to delete this code ",
                        true,
                        "No",
                        "Yes, Delete It",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new OneToast(myContext,"OK");
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is taken at click time, not from the bind, because
                                // earlier deletions shift rows; after row 0 is removed, the row
                                // bound at 2 sits at 1.
                                final CodeGetterSetter item=itemArrayList.get(holder.getAdapterPosition());
                                // "MyCode/Codes/" plus the table name gives a path with an odd
                                // number of segments, which Firestore reads as a collection; the
                                // item code is the document id inside it.
                                database.collection("MyCode/Codes/"+Login.TableName)
                                        .document(item.getCode())
                                        .delete()
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                // Removes by object rather than by index, so the
                                                // right entry is dropped even if positions changed
                                                // while the request was running.
                                                itemArrayList.remove(item);
                                                new OneToast(myContext,"Code Deleted");
                                                mainActivity.RefreshRecyclerView();
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // Shows the exception's own text to the user.
                                        new OneToast(myContext,e.toString());
                                    }
                                });
                            }
                        });
            }
        });


    }

    @Override
    public int getItemCount() {
        return itemArrayList.size();
    }

    public static class CodeRecyclerViewHolder extends RecyclerView.ViewHolder{
        public CardView codeCard;
        public TextView itemCodeTxt,itemNameTxt,purchasePriceTxt,salePriceTxt;
        public ImageView deleteBtn;
        public CodeRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            codeCard=itemView.findViewById(R.id.codeCard);
            itemCodeTxt=itemView.findViewById(R.id.itemCodeTxt);
            itemNameTxt=itemView.findViewById(R.id.itemNameTxt);
            purchasePriceTxt=itemView.findViewById(R.id.purchasePriceTxt);
            salePriceTxt=itemView.findViewById(R.id.salePriceTxt);
            deleteBtn=itemView.findViewById(R.id.deleteBtn);
        }
    }

    //function for format date from timestamp
    public String dateToString(Timestamp timestamp){
        // Formatted with the device's default time zone and locale, as a two-digit day,
        // abbreviated month name and four-digit year.
        Date firestoreDate= timestamp.toDate();
        DateFormat dateFormat=new SimpleDateFormat("dd-MMM-yyyy");
        return dateFormat.format(firestoreDate);
    }

    //function for add comma separator
    public String IntegerToCommaString(Integer intValue){
        //convert an integer into string by adding comma separator
        DecimalFormat intToComma = new DecimalFormat("##,##,##,###");
        // DecimalFormat uses only the last grouping interval in a pattern, so this groups by
        // threes: 1234567 becomes "1,234,567", not "12,34,567".
        return intToComma.format(intValue);
    }
}
