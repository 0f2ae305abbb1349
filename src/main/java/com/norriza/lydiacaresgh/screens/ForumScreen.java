/*
 * Shows a form for starting a forum topic: a topic, content text, a category spinner and a
 * checkbox. onCreate inflates the layout, binds the views, wires the back and close buttons,
 * registers the spinner and submit listeners, then starts the network loads. loadOnlineData fills
 * categoryNames and items from the server and rebuilds the spinner's adapter. The spinner listener
 * stores the chosen row's text in currentSelection, which validate checks when submit is tapped.
 */
package com.norriza.lydiacaresgh.screens;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidsdk.devless.io.devless.interfaces.GetDataResponse;
import androidsdk.devless.io.devless.messages.ErrorMessage;
import androidsdk.devless.io.devless.messages.ResponsePayload;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.Category;
import com.norriza.lydiacaresgh.adapters.CustomSpinnerAdapter;
import com.norriza.lydiacaresgh.adapters.SingleForumThread;
import com.norriza.lydiacaresgh.datastore.DataStore;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumScreen extends BaseScreen {

    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.categorySpinner)
    AppCompatSpinner categorySpinner;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    /**
     * Kept in step with items but offset by one, because index 0 holds the placeholder. With two
     * categories loaded, categoryNames is [placeholder, A, B], and items[0] matches spinner
     * position 1.
     */
    List<CharSequence> categoryNames = new ArrayList<>();
    List<Category> items = new ArrayList<>();
    @BindView(R.id.closeBtn)
    AppCompatImageButton closeBtn;
    @BindView(R.id.topic)
    AppCompatEditText topic;
    @BindView(R.id.content)
    AppCompatEditText content;
    @BindView(R.id.use_user_id_checkbox)
    AppCompatCheckBox use_user_id_checkbox;

    /**
     * Holds the text of the last spinner row chosen, as read by the selection listener. It is null
     * until the first selection, and validate rejects both null and blank values.
     */
    String currentSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_screen);
        // Binding must follow setContentView, because the binding searches the window's decor view
        // for every id.
        ButterKnife.bind(this);

        initViewComponents();
        // The listeners are attached before loadOnlineData runs, so they are already in place when
        // the asynchronous callback sets the spinner's adapter.
        configSubmit();
        loadOnlineData();
    }

    private void initViewComponents() {
        this.title.setText("START A TOPIC");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(v -> {
            finish();
        });
        closeBtn.setOnClickListener(v -> {
            finish();
        });
        this.search.setVisibility(View.GONE);
    }

    public void loadOnlineData() {
        System.out.println("Starting loadOnlineData news::categories ...");
        // The callback runs later, so categoryNames, items and the spinner change after this method
        // has already returned.
        DataStore.getInstance(this).devless.getData("news", "categories", new GetDataResponse() {
            @Override
            public void onSuccess(ResponsePayload response) {
                System.out.println("ResponsePayload raw: \n" + response.toString() + "\n");
                System.out.println("ResponsePayload response: \n" + new Gson().toJson(response) + "\n");
                try {
                    // Both lists are cleared on each successful response, so a repeated load
                    // rebuilds them instead of appending duplicates. The placeholder is then put
                    // back at position 0.
                    items.clear();
                    categoryNames.clear();
                    categoryNames.add("--Select Category--");
                    JSONObject obj = new JSONObject(response.toString());
                    // Only status_code 1000 reads the payload. Any other code leaves the spinner
                    // with just the placeholder row.
                    if (obj.getInt("status_code") == 1000) {
                        JSONArray payload = obj.getJSONArray("payload");
                        if (payload != null && payload.length() > 0) {
                            // Every element must have all six keys. A missing key throws
                            // JSONException partway through the loop, which leaves the lists
                            // partly filled and skips the adapter update below.
                            for (int i = 0; i < payload.length(); i++) {
                                Category category = new Category();
                                category.id = payload.getJSONObject(i).getInt("id");
                                category.name = payload.getJSONObject(i).getString("name")+"";
                                category.status = payload.getJSONObject(i).getString("status")+"";
                                category.type = payload.getJSONObject(i).getString("type")+"";
                                category.created_at = payload.getJSONObject(i).getString("created_at")+"";
                                category.updated_at = payload.getJSONObject(i).getString("updated_at")+"";
                                categoryNames.add(category.name);
                                items.add(category);
                            }
                            CustomSpinnerAdapter categoryAdapter = new CustomSpinnerAdapter(ForumScreen.this, R.layout.single_simple_item_layout, categoryNames);
                            categorySpinner.setAdapter(categoryAdapter);
                        }
                        // This runs for every 1000 response, including an empty payload. In that
                        // case the spinner shows only "--Select Category--".
                        CustomSpinnerAdapter categoryAdapter = new CustomSpinnerAdapter(ForumScreen.this, R.layout.single_simple_item_layout, categoryNames);
                        categorySpinner.setAdapter(categoryAdapter);
                    } else {
                        CustomSpinnerAdapter categoryAdapter = new CustomSpinnerAdapter(ForumScreen.this, R.layout.single_simple_item_layout, categoryNames);
                        categorySpinner.setAdapter(categoryAdapter);
                    }
                    System.out.println("ResponsePayload : status_code = \n" + obj.getInt("status_code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failure, unauthenticated and full-response callbacks only log the payload. The
            // spinner keeps whatever adapter it had before.
            @Override
            public void onFailed(ErrorMessage errorMessage) {
                System.out.println("ErrorMessage : \n" + new Gson().toJson(errorMessage));
            }

            @Override
            public void userNotAuthenticated(ErrorMessage errorMessage) {
                System.out.println("UserNotAuthenticated ErrorMessage : \n" + new Gson().toJson(errorMessage));
            }

            @Override
            public void fullRequestResponse(ResponsePayload responsePayload) {
                System.out.println("ResponsePayload : \n" + new Gson().toJson(responsePayload));
            }
        });
        System.out.println("Ending loadOnlineData news::categories ...");

        // A second request, to the general/faqs endpoint, runs alongside the category load. Its
        // result and error are only printed to standard output.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Devless-token", "YOUR_DEVLESS_TOKEN");
        new DataWareHouse.GetTask(
            this, headers,
            "general",
            "faqs",
            new DataWareHouse.ResponseManager() {
                @Override
                public void onResponseAvailable(String response) {
                    System.out.println("onResponseAvailable::: response : \n"+response.toString());
                }

                @Override
                public void onErrorResponseAvailable(String errorResponse) {
                    System.out.println("onErrorResponseAvailable::: errorResponse : \n"+errorResponse.toString());
                }
            }
        ).execute();
    }

    public void configSubmit() {
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's text is read from the R.id.item view, so the single_simple_item_layout
                // row must contain that id. The placeholder row can be selected too, which is why
                // validate also checks the position.
                Toast.makeText(ForumScreen.this,"setOnItemSelectedListener ::: " + ((TextView) view.findViewById(R.id.item)).getText().toString(), Toast.LENGTH_LONG).show();
                currentSelection = ((TextView) view.findViewById(R.id.item)).getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submitBtn.setOnClickListener(v -> {
            if (validate()){
                currentSelection = "";
            }
        });

    }

    /**
     * Checks content, then topic, then the category, and stops at the first failure. With both
     * text boxes empty, only content gets the "Cannot be empty" error. Topic is flagged only once
     * content has text.
     */
    private boolean validate() {
        boolean passed = true;
        if (content == null || content.getText() == null || content.getText().toString() == null || TextUtils.isEmpty(content.getText().toString().trim())) {
            passed = false;
            content.setError("Cannot be empty");
        } else if (topic == null || topic.getText() == null || topic.getText().toString() == null || TextUtils.isEmpty(topic.getText().toString().trim())) {
            passed = false;
            topic.setError("Cannot be empty");
        } else if (currentSelection == null || TextUtils.isEmpty(currentSelection.trim()) || categorySpinner.getSelectedItemPosition() < 1) {
            // Nothing chosen, or still the "--Select Category--" placeholder at position 0.
            currentSelection = "";
            passed = false;
        }
        return passed;
    }

    private SingleForumThread collectData() {
        SingleForumThread forumThread = new SingleForumThread();

        return null;
    }

    /**
     * Fills the spinner with a fixed list of four categories after the placeholder, using the same
     * row layout as loadOnlineData. Position 0 is therefore the placeholder here too, as validate
     * expects.
     */
    private void initCategorySpinner() {
        List<CharSequence> list = new ArrayList<>();
        list.add("--Select Category--");
        list.add("Contraceptives");
        list.add("Menstruation");
        list.add("Care Network");
        list.add("Relationship");

        CustomSpinnerAdapter categoryAdapter = new CustomSpinnerAdapter(this, R.layout.single_simple_item_layout, list);
        categorySpinner.setAdapter(categoryAdapter);
    }
}
