/*
 * Shows a scrolling list of About Us entries read from the Firestore collection
 * GroupData/Data/AboutUsPage, keeping only documents whose showInAboutUsPage field is true.
 * onCreate wires the views and calls DisplayList, which clears the shared list, runs the query
 * and, on success, turns each document into an AboutUsGetter and installs a fresh adapter over the
 * list. onRestart calls DisplayList again, so coming back to this screen refetches the entries.
 */
package in.zalretra.mycode;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import in.zalretra.mycode.adapters.AboutUsRecyclerViewAdapter;
import in.zalretra.mycode.getters.AboutUsGetter;

import java.util.ArrayList;

public class AboutUs extends AppCompatActivity {

    RecyclerView mRecyclerView;
    ArrayList<AboutUsGetter> listArrayList;
    AboutUsRecyclerViewAdapter myAdapter;
    FirebaseFirestore database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        listArrayList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        database = FirebaseFirestore.getInstance();


        DisplayList();

    }

    private void DisplayList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The clear is needed because onRestart reuses the same list; without it each return to
        // the screen would append a second copy of every entry.
        if (listArrayList.size() > 0)
            listArrayList.clear();
        database.collection("GroupData/Data/AboutUsPage")
                .whereEqualTo("showInAboutUsPage", true).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        for (QueryDocumentSnapshot queryDocumentSnapshot : queryDocumentSnapshots) {
                            AboutUsGetter aboutUsGetter = queryDocumentSnapshot.toObject(AboutUsGetter.class);
                            listArrayList.add(aboutUsGetter);
                        }

                        myAdapter = new AboutUsRecyclerViewAdapter(AboutUs.this, listArrayList);
                        mRecyclerView.setAdapter(myAdapter);
                        // Scrolls toward index 1, the second entry, once the new adapter is in
                        // place.
                        mRecyclerView.smoothScrollToPosition(1);

                    }
                });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DisplayList();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Finishes with no enter animation (resource id 0) and slides this screen out to the
        // right.
        overridePendingTransition(0, android.R.anim.slide_out_right);

    }
}
