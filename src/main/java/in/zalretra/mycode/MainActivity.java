/*
 * Runs the main screen of a code lookup app backed by Cloud Firestore. It switches between search,
 * add, edit, share and list-all cards inside one layout by setting each card VISIBLE or GONE from
 * the floating action menu. Every item is a document in the collection "MyCode/Codes/<table>",
 * keyed by its item code. The table in use is the static Login.TableName, which DownloadTable sets
 * at start-up from the user's own "Access" document and which every later item read or write uses.
 * Sharing writes an "Access" document into another user's collection that points back to the
 * logged-in user's id, and that user's DownloadTable reads it.
 */
package in.zalretra.mycode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import in.zalretra.mycode.adapters.CodeRecyclerViewAdapter;
import in.zalretra.mycode.getters.CodeGetterSetter;
import in.zalretra.mycode.getters.User;
import in.zalretra.one.OneAlert;
import in.zalretra.one.OneProgress;
import in.zalretra.one.OneSharedPref;
import in.zalretra.one.OneToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity
{
    /**
     * Screen sections; each menu action shows the cards it needs and sets the rest GONE, so only
     * one working area is on screen at a time.
     */
    CardView viewCard, addCard,shareCard, editCard, viewAllCard;
    RelativeLayout viewLayout;
    /**
     * deleteText and editText act as clickable labels; they are made visible only after a
     * successful search in the user's own table, and hidden again whenever the search text
     * changes.
     */
    TextView searchitemCodeText, searchitemNameText, searchitemPurchaseText, searchitemSaleText, deleteText, editText;
    EditText searchCodeEditTxt, addItemCodeEditTxt, addItemNameEditTxt, addItemPurchaseEditTxt, addItemSaleEditTxt,editItemCodeEditTxt, editItemNameEditTxt, editItemPurchaseEditTxt, editItemSaleEditTxt, shareCodeEditTxt;
    Button searchBtn, saveBtn, updateBtn, shareBtn;

    /**
     * Form values copied by the save and update click handlers just before validation, then read
     * by AddItem and UpdateItem when they build the Firestore write; they hold whichever form was
     * submitted last.
     */
    String Code, Name, Purchase, Sale;
    FirebaseFirestore database;
    OneProgress progressBar;
    OneSharedPref oneSharedPref;

    TextView titleText, viewAllText;
    ImageView backArrowImage;
    FloatingActionButton fab_add, fab_search, fab_share, fab_aboutUs;
    FloatingActionsMenu fab_menu;

    private AdView mAdView;
    RecyclerView mRecyclerView;
    /**
     * Backing list for the all-codes RecyclerView; DisplayRecyclerViewData refills it and passes
     * it to a new adapter, and RefreshRecyclerView re-renders after it changes.
     */
    ArrayList<CodeGetterSetter> codeArrayList;
    CodeRecyclerViewAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Banner Ad
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Backward Navigation Button
        backArrowImage = findViewById(R.id.backArrowImage);
        titleText = findViewById(R.id.titleText);
        //Card Initializations
        viewCard = findViewById(R.id.viewCart);
        addCard = findViewById(R.id.addCart);
        editCard = findViewById(R.id.editCart);
        shareCard = findViewById(R.id.shareCart);
        viewAllCard = findViewById(R.id.viewAllCart);
        viewLayout = findViewById(R.id.viewLayout);

        deleteText = findViewById(R.id.deleteText);
        editText = findViewById(R.id.editText);
        viewAllText = findViewById(R.id.viewAllText);

        searchCodeEditTxt = findViewById(R.id.searchCodeEditTxt);
        searchitemCodeText = findViewById(R.id.itemCodeText);
        searchitemNameText = findViewById(R.id.itemNameText);
        searchitemPurchaseText = findViewById(R.id.itemPurchasePriceText);
        searchitemSaleText = findViewById(R.id.itemSalePriceText);
        searchBtn = findViewById(R.id.searchBtn);

        addItemCodeEditTxt = findViewById(R.id.addItemCodeEditTxt);
        addItemNameEditTxt = findViewById(R.id.addItemNameEditTxt);
        addItemPurchaseEditTxt = findViewById(R.id.addItemPurchaseEditTxt);
        addItemSaleEditTxt = findViewById(R.id.addItemSaleEditTxt);
        saveBtn = findViewById(R.id.saveBtn);

        editItemCodeEditTxt = findViewById(R.id.editItemCodeEditTxt);
        editItemNameEditTxt = findViewById(R.id.editItemNameEditTxt);
        editItemPurchaseEditTxt = findViewById(R.id.editItemPurchaseEditTxt);
        editItemSaleEditTxt = findViewById(R.id.editItemSaleEditTxt);
        updateBtn = findViewById(R.id.updateBtn);

        shareCodeEditTxt = findViewById(R.id.shareCodeEditTxt);
        shareBtn = findViewById(R.id.shareBtn);

        codeArrayList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.resultRecyclerView);
        // Lets RecyclerView skip re-measuring itself when adapter contents change, since its own
        // size does not depend on them.
        mRecyclerView.setHasFixedSize(true);

        database = FirebaseFirestore.getInstance();

        fab_add = findViewById(R.id.fab_add);
        fab_search = findViewById(R.id.fab_search);
        fab_share = findViewById(R.id.fab_share);
        fab_aboutUs = findViewById(R.id.fab_aboutUs);
        fab_menu = findViewById(R.id.fab_menu);

        // The search card is the default view when the screen opens.
        viewCard.setVisibility(View.VISIBLE);
        progressBar = new OneProgress(this);
        // Preference store named "User"; DownloadTable writes the resolved "TableName" into it.
        oneSharedPref= new OneSharedPref(this,"User");

        // Starts the asynchronous lookup that sets Login.TableName; the item methods read that
        // static field at the moment they build their paths, not when the screen opens.
        DownloadTable();

        searchCodeEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the search code hides edit and delete and blanks the previous
                // result, so the shown result and its actions are not left paired with a different
                // typed code.
                editText.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                searchitemCodeText.setText("");
                searchitemNameText.setText("");
                searchitemPurchaseText.setText("");
                searchitemSaleText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code would leave no document id for the lookup, so the user is told and
                // the field refocused.
                if (searchCodeEditTxt.getText().toString().isEmpty())
                {
                    Toast.makeText(MainActivity.this, "Enter Code", Toast.LENGTH_SHORT).show();
                    searchCodeEditTxt.requestFocus();
                    return;
                }
                // A slash adds segments to the Firestore path built in DisplayItemDetails and so
                // addresses a different collection or document. Such codes are rejected here, and
                // the add, update and share inputs apply the same rule.
                if (searchCodeEditTxt.getText().toString().contains("/"))
                {
                    Toast.makeText(MainActivity.this, "Invalid Code", Toast.LENGTH_SHORT).show();
                    searchCodeEditTxt.requestFocus();
                    return;
                }
                DisplayItemDetails();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Code = addItemCodeEditTxt.getText().toString();
                Name = addItemNameEditTxt.getText().toString();
                Purchase = addItemPurchaseEditTxt.getText().toString();
                Sale = addItemSaleEditTxt.getText().toString();

                // Checks run in field order and stop at the first failure, focusing that field
                // without a message. Example: Code "A1", Name "" focuses the name field and
                // AddItem is not called.
                if (Code.isEmpty() || Code.contains("/"))
                {
                    addItemCodeEditTxt.requestFocus();
                    return;
                }
                else if (Name.isEmpty())
                {
                    addItemNameEditTxt.requestFocus();
                    return;
                }
                else  if (Purchase.isEmpty())
                {
                    addItemPurchaseEditTxt.requestFocus();
                    return;
                }
                else if (Sale.isEmpty())
                {
                    addItemSaleEditTxt.requestFocus();
                    return;
                }
                AddItem();
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Code = editItemCodeEditTxt.getText().toString();
                Name = editItemNameEditTxt.getText().toString();
                Purchase = editItemPurchaseEditTxt.getText().toString();
                Sale = editItemSaleEditTxt.getText().toString();

                // Same checks as the add form. The code field decides which document UpdateItem
                // targets, so changing it in the edit form points the update at another item.
                if (Code.isEmpty() || Code.contains("/"))
                {
                    editItemCodeEditTxt.requestFocus();
                    return;
                }
                else if (Name.isEmpty())
                {
                    editItemNameEditTxt.requestFocus();
                    return;
                }
                else  if (Purchase.isEmpty())
                {
                    editItemPurchaseEditTxt.requestFocus();
                    return;
                }
                else if (Sale.isEmpty())
                {
                    editItemSaleEditTxt.requestFocus();
                    return;
                }
                UpdateItem();
            }
        });

        viewAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the search card and fills the list card from Firestore on every open.
                viewCard.setVisibility(View.GONE);
                titleText.setText("ALL CODES");
                viewAllCard.setVisibility(View.VISIBLE);
                DisplayRecyclerViewData();
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the search result area for the edit form.
                viewLayout.setVisibility(View.GONE);
                viewCard.setVisibility(View.GONE);
                editCard.setVisibility(View.VISIBLE);

                // Copies the shown result into the edit form. The code travels with it because
                // UpdateItem builds its document path from editItemCodeEditTxt.
                editItemCodeEditTxt.setText(searchitemCodeText.getText().toString());
                editItemNameEditTxt.setText(searchitemNameText.getText().toString());
                editItemPurchaseEditTxt.setText(searchitemPurchaseText.getText().toString());
                editItemSaleEditTxt.setText(searchitemSaleText.getText().toString());
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener, passed after the "Yes" label, calls DeleteItem; the second
                // listener does nothing.
                new OneAlert(MainActivity.this,"Please confirm", "Do you want to delete this item ?", true, "Yes", "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteItem();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
            }
        });

        shareCodeEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the user check once the text is exactly 10 characters with no slash,
                // because the text is used as both a collection path segment and a document id.
                // Any other length hides the share button, so it cannot act on a partial id.
                // Example: typing the tenth character calls CheckUser, and deleting one character
                // hides the button again.
                if (shareCodeEditTxt.length() == 10 && !shareCodeEditTxt.getText().toString().contains("/"))
                {
                    // Hides the keyboard so the share button that CheckUser may reveal is not
                    // covered.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(shareCodeEditTxt.getWindowToken(),0);
                    CheckUser();
                }
                else
                {
                    if (shareBtn.getVisibility() == View.VISIBLE)
                    {
                        shareBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set by CheckUser is the only state that picks the action: "REMOVE
                // ACCESS" when the target already has an Access document, otherwise the share
                // label.
                if (shareBtn.getText().toString().equals("REMOVE ACCESS"))
                {
                    RemoveItemListAccess();
                }
                else
                {
                    ShareItemList();
                }
            }
        });

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu action hides every other card before showing its own; the add form is
                // cleared so a new entry starts empty.
                titleText.setText("ADD ITEM");
                shareCard.setVisibility(View.GONE);
                editCard.setVisibility(View.GONE);
                viewLayout.setVisibility(View.GONE);
                viewCard.setVisibility(View.GONE);
                viewAllCard.setVisibility(View.GONE);

                addCard.setVisibility(View.VISIBLE);
                addItemCodeEditTxt.getText().clear();
                addItemNameEditTxt.getText().clear();
                addItemPurchaseEditTxt.getText().clear();
                addItemSaleEditTxt.getText().clear();
                fab_menu.collapse();
            }
        });

        fab_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleText.setText("SEARCH ITEM");
                shareCard.setVisibility(View.GONE);
                addCard.setVisibility(View.GONE);
                editCard.setVisibility(View.GONE);
                viewAllCard.setVisibility(View.GONE);

                // Restores viewLayout as well, because the edit and add actions set it GONE.
                viewLayout.setVisibility(View.VISIBLE);
                viewCard.setVisibility(View.VISIBLE);
                fab_menu.collapse();
            }
        });

        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleText.setText("SHARE ITEM LIST");

                editCard.setVisibility(View.GONE);
                viewLayout.setVisibility(View.GONE);
                viewCard.setVisibility(View.GONE);
                addCard.setVisibility(View.GONE);
                viewAllCard.setVisibility(View.GONE);
                addItemCodeEditTxt.getText().clear();
                addItemNameEditTxt.getText().clear();
                addItemPurchaseEditTxt.getText().clear();
                addItemSaleEditTxt.getText().clear();

                // The share button stays in whatever state the share text last left it until that
                // text changes again.
                shareCard.setVisibility(View.VISIBLE);

                fab_menu.collapse();
            }
        });

        fab_aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the menu before leaving, so it is closed when the user comes back.
                fab_menu.collapse();
                startActivity(new Intent(MainActivity.this,AboutUs.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

    }

    /**
     * Reloads every document of the current table into codeArrayList and installs a new adapter.
     * The list is emptied first, so reopening the list card does not append duplicates. The
     * adapter is built only after the query returns, with rows in the order Firestore returns
     * them.
     */
    private void DisplayRecyclerViewData()
    {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (codeArrayList.size()>0)
        {
            codeArrayList.clear();
        }
        // Dismissed in both the success and the failure callback.
        progressBar.show();
        database.collection("MyCode/Codes/"+ Login.TableName).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots)
                {
                    // Each document is mapped field by field into CodeGetterSetter, the same class
                    // AddItem writes.
                    CodeGetterSetter item = snapshot.toObject(CodeGetterSetter.class);
                    codeArrayList.add(item);
                }
                // A new adapter is created on every load instead of reusing myAdapter, which also
                // makes myAdapter available to RefreshRecyclerView.
                myAdapter = new CodeRecyclerViewAdapter(MainActivity.this,MainActivity.this, codeArrayList);
                mRecyclerView.setAdapter(myAdapter);
                progressBar.dismiss();
                mRecyclerView.smoothScrollToPosition(1);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                new OneToast(MainActivity.this, e.toString());
                progressBar.dismiss();
            }
        });
    }

    /**
     * Deletes the Access document in the target user's collection, so that user's next
     * DownloadTable finds none and falls back to their own id. The share button is hidden whether
     * the delete succeeds or fails.
     */
    private void RemoveItemListAccess() {
        progressBar.show();

        // The path is the typed 10-character id; for example id U gives the document
        // "MyCode/Codes/U/Access".
        database.collection("MyCode/Codes/"+shareCodeEditTxt.getText().toString()).document("Access")
                .delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                shareBtn.setVisibility(View.GONE);
                progressBar.dismiss();
                new OneToast(MainActivity.this,"Access Removed !");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                shareBtn.setVisibility(View.GONE);
                progressBar.dismiss();
                new OneToast(MainActivity.this,"Technical Error. Please try again. ! ");
            }
        });

    }

    /**
     * Writes an Access document into the target user's collection whose "TableName" is the
     * logged-in user's id, which the target's DownloadTable then adopts. set replaces any Access
     * document already there, so a newer share overwrites the earlier pointer.
     */
    private void ShareItemList() {
        progressBar.show();

        Map<String, Object> access = new HashMap<>();
        access.put("TableName",Login.loggedUserId);

        database.collection("MyCode/Codes/"+shareCodeEditTxt.getText().toString()).document("Access")
                .set(access).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Hiding the button after success stops a second write of the same share.
                shareBtn.setVisibility(View.GONE);
                progressBar.dismiss();
                new OneToast(MainActivity.this, "List shared successfully");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressBar.dismiss();
                new OneToast(MainActivity.this, "Error. Please try again !!!");
            }
        });
    }

    /**
     * Decides which table this session reads and writes. Example: logged-in id X with Access
     * {TableName: Y} gives Login.TableName = Y, saved to prefs with a toast. No Access document
     * gives X, saved without a toast. A TableName of "" or " " also gives X but writes nothing to
     * prefs.
     */
    private void DownloadTable()
    {
        database.collection("MyCode/Codes/"+ Login.loggedUserId).document("Access").get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists())
                        {
                            Login.TableName = String.valueOf(documentSnapshot.get("TableName"));

                            // Treats a blank or single-space pointer as no share and uses the
                            // user's own collection.
                            if (Login.TableName.isEmpty() || Login.TableName.equals(" "))
                            {
                                Login.TableName = Login.loggedUserId;
                            }
                            else
                            {
                                // The edit, addString and apply calls on OneSharedPref are made in
                                // that order each time a value is stored.
                                oneSharedPref.edit();
                                oneSharedPref.addString("TableName", Login.TableName);
                                oneSharedPref.apply();
                                new OneToast(MainActivity.this, "List downloaded successfully !!!");
                            }
                        }
                        else
                        {
                            Login.TableName = Login.loggedUserId;
                            oneSharedPref.edit();
                            oneSharedPref.addString("TableName", Login.TableName);
                            oneSharedPref.apply();
                        }
                    }
                });
    }

    /**
     * Classifies the typed id in two steps. An existing Access document in that user's collection
     * means some list is already shared with them, so the button offers removal. Otherwise the
     * Users collection is checked, and an existing user gets the share label. The progress
     * indicator is dismissed in each of the five outcomes.
     */
    private void CheckUser() {
        progressBar.show();
        database.collection("MyCode/Codes/"+shareCodeEditTxt.getText().toString()).document("Access").get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists())
                        {
                            shareBtn.setVisibility(View.VISIBLE);
                            shareBtn.setText("REMOVE ACCESS");
                            progressBar.dismiss();
                        }
                        else {

                            // The same typed id is reused as the document id in "Users".
                            database.collection("Users").document(shareCodeEditTxt.getText().toString()).get()
                                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                        @Override
                                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                                            if (documentSnapshot.exists())
                                            {
                                                User user = documentSnapshot.toObject(User.class);
                                                shareBtn.setVisibility(View.VISIBLE);
                                                // Example: a user whose name is "ravi" gives the
                                                // label "SHARE LIST WITH RAVI"; any label other than
                                                // "REMOVE ACCESS" makes the button share.
                                                shareBtn.setText("SHARE LIST WITH "+ user.getName().toUpperCase());
                                                progressBar.dismiss();
                                            }
                                            else
                                            {
                                                new OneToast(MainActivity.this, "User Doesn't exist. Tell him to register !");
                                                progressBar.dismiss();
                                            }
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            progressBar.dismiss();
                                            new OneToast(MainActivity.this, "Error. Please try again !!!");
                                        }
                                    });
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressBar.dismiss();
                        new OneToast(MainActivity.this, "Error. Please try again !!!");
                    }
                });
    }

    /**
     * Checks that the document exists before updating, because Firestore's update fails on a
     * missing document; the check turns that into a specific message. Only name, purchase and sale
     * are written, so the stored code field stays as it was.
     */
    private void UpdateItem()
    {
        progressBar.show();
        // Example: table T and code "A1" give the document path "MyCode/Codes/T/A1".
        final String refId = "MyCode/Codes/"+ Login.TableName +"/" + editItemCodeEditTxt.getText().toString();

        database.document(refId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (!documentSnapshot.exists())
                {
                    Toast.makeText(MainActivity.this, "Item code doesn't exist", Toast.LENGTH_SHORT).show();
                    progressBar.dismiss();
                }
                else
                {
                    database.document(refId).update("name", Name, "purchase", Purchase, "sale", Sale)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Toast.makeText(MainActivity.this, "Code Updated", Toast.LENGTH_LONG).show();

                                    editItemCodeEditTxt.getText().clear();
                                    editItemNameEditTxt.getText().clear();
                                    editItemPurchaseEditTxt.getText().clear();
                                    editItemSaleEditTxt.getText().clear();
                                    progressBar.dismiss();

                                    // Goes back to the search card. The result texts are set to
                                    // the " " placeholder, which DeleteItem treats as no item
                                    // shown.
                                    editCard.setVisibility(View.GONE);
                                    viewCard.setVisibility(View.VISIBLE);
                                    viewLayout.setVisibility(View.VISIBLE);

                                    searchitemCodeText.setText(" ");
                                    searchitemNameText.setText(" ");
                                    searchitemPurchaseText.setText(" ");
                                    searchitemSaleText.setText(" ");
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                            progressBar.dismiss();
                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                progressBar.dismiss();
            }
        });
    }

    /**
     * Deletes the document named by the shown result's code, not by the search box text. It
     * returns early when that code is the single-space placeholder that DisplayItemDetails and
     * UpdateItem write while no item is displayed.
     */
    private void DeleteItem()
    {
        if (searchitemCodeText.getText().toString().equals(" "))
        {
            return;
        }
        progressBar.show();

        // Uses the current Login.TableName, but the delete action is only made visible when that
        // table is the user's own.
        database.collection("MyCode/Codes/"+Login.TableName).document(searchitemCodeText.getText().toString())
                .delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                new OneToast(MainActivity.this,"Item Deleted");

                // Hides the actions before clearing the texts, so they cannot be pressed again for
                // the deleted code.
                deleteText.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);

                searchitemCodeText.setText(null);
                searchitemNameText.setText(null);
                searchitemPurchaseText.setText(null);
                searchitemSaleText.setText(null);
                progressBar.dismiss();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                new OneToast(MainActivity.this,"Technical Error");
                progressBar.dismiss();
            }
        });
    }

    private void DisplayItemDetails()
    {
        // Blanks the result to the " " placeholder first, so a failed or missing lookup leaves no
        // stale values and DeleteItem stays inert.
        searchitemCodeText.setText(" ");
        searchitemNameText.setText(" ");
        searchitemPurchaseText.setText(" ");
        searchitemSaleText.setText(" ");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchCodeEditTxt.getWindowToken(),0);
        progressBar.show();

        // The search text is the document id inside the current table's collection.
        database.collection("MyCode/Codes/"+Login.TableName).document(searchCodeEditTxt.getText().toString()).get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists())
                        {
                            CodeGetterSetter item = documentSnapshot.toObject(CodeGetterSetter.class);

                            viewLayout.setVisibility(View.VISIBLE);

                            // Edit and delete are revealed only when the table is the user's own,
                            // so a shared list can be searched but not changed from this screen.
                            if (Login.loggedUserId.equals(Login.TableName))
                            {
                                deleteText.setVisibility(View.VISIBLE);
                                editText.setVisibility(View.VISIBLE);
                            }
                            searchitemCodeText.setText(item.getCode());
                            searchitemNameText.setText(item.getName());
                            searchitemPurchaseText.setText(item.getPurchase());
                            searchitemSaleText.setText(item.getSale());

                            // Plays the RubberBand effect on the sale price for 1000 ms, repeated
                            // once.
                            YoYo.with(Techniques.RubberBand).duration(1000).repeat(1).playOn(searchitemSaleText);
                            progressBar.dismiss();
                        }
                        else
                        {
                            Toast.makeText(MainActivity.this, "Invalid Code", Toast.LENGTH_SHORT).show();
                            searchCodeEditTxt.requestFocus();
                            progressBar.dismiss();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        progressBar.dismiss();
                    }
                });
    }

    /**
     * Refuses an existing code, because set would replace that document. Only a missing document
     * is written, built from the Code, Name, Purchase and Sale fields filled by the save handler.
     */
    private void AddItem()
    {
        progressBar.show();
        // Built from the add form's code field, the same text the save handler just copied into
        // Code.
        final String refId = "MyCode/Codes/"+ Login.TableName +"/" + addItemCodeEditTxt.getText().toString();

        database.document(refId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists())
                {
                    Toast.makeText(MainActivity.this, "This code already exist", Toast.LENGTH_SHORT).show();
                    progressBar.dismiss();
                }
                else
                {
                    CodeGetterSetter item = new CodeGetterSetter(Code,Name,Purchase,Sale);
                    database.document(refId).set(item)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // The form is cleared only on success, so a failed write keeps
                                    // the entered values for another try.
                                    Toast.makeText(MainActivity.this, "Code Created Successfully", Toast.LENGTH_LONG).show();
                                    addItemCodeEditTxt.getText().clear();
                                    addItemNameEditTxt.getText().clear();
                                    addItemPurchaseEditTxt.getText().clear();
                                    addItemSaleEditTxt.getText().clear();
                                    progressBar.dismiss();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                            progressBar.dismiss();
                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                progressBar.dismiss();
            }
        });

    }

    /**
     * Needs DisplayRecyclerViewData to have run first, because myAdapter is assigned only there.
     * It re-renders the list after codeArrayList changes.
     */
    public void RefreshRecyclerView()
    {
        myAdapter.notifyDataSetChanged();
    }

    /**
     * A back press only opens a confirmation. super.onBackPressed is not called, so the activity
     * closes only through finish in the "Yes" listener, and "No" leaves the screen as it was.
     */
    @Override
    public void onBackPressed() {
        new OneAlert(MainActivity.this,"Please confirm", "Do you want to log out ?", true, "Yes", "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
}
