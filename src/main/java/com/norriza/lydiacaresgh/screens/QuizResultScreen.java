/*
 * Shows the quiz result as a bar chart with one bar for each of ten methods. onCreate binds the
 * views and sets up the title bar. It then reads two things from the launching intent: the option
 * chosen for each question and the list of questions. totalWithdrawl adds up each method's scores
 * over the chosen options and turns each total into a percentage with doTheMath. It orders the
 * methods through the Util sorting helpers and adds one clickable bar per method with addBarView.
 * The running totals and highest scores are instance fields shared by these steps, and they are
 * set back to zero once the chart has been built.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.OverviewItem;
import com.norriza.lydiacaresgh.adapters.QuizItem;
import com.norriza.lydiacaresgh.adapters.QuizOption;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Activity that draws the result chart once, in onCreate. It implements
 * BaseScreen.NetworkConnectivity only to supply the empty callback further down.
 */
public class QuizResultScreen extends BaseScreen implements BaseScreen.NetworkConnectivity {

    @BindView(R.id.navIcon)
    ImageButton navIcon;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.search)
    SearchView search;

    @BindView(R.id.chartHolder)
    LinearLayout barChart;
    /**
     * Maps a question index, held as a string key such as "0", to the index of the option chosen
     * for it. It starts empty, so size() and containsKey() are safe even when no JSON arrives.
     * Once parsed by Gson, its values are Double objects.
     */
    HashMap hashMap = new HashMap();
    /**
     * Running sums of one method's score over all chosen options, one field per method. They are
     * filled by totalWithdrawl and reset to zero at its end.
     */
    double withdrawal = 0;
    double iud = 0;
    double sterilization = 0;
    double injectable = 0;
    double implant = 0;
    double fertility_awareness = 0;
    double male_condom = 0;
    double female_condom = 0;
    double contraceptive_pill = 0;
    double emergency_contraceptive = 0;
    /**
     * Question list taken from the intent; element i supplies the options for question key "i".
     */
    private RemoteData<java.util.List<QuizItem>> quizItemList;

    /**
     * Largest single score each method received from any chosen option. It is the per-question
     * ceiling that doTheMath scales against.
     */
    double withdrawalHighest = 0;
    double iudHighest = 0;
    double sterilizationHighest = 0;
    double injectableHighest = 0;
    double implantHighest = 0;
    double fertility_awarenessHighest = 0;
    double male_condomHighest = 0;
    double female_condomHighest = 0;
    double contraceptive_pillHighest = 0;
    double emergency_contraceptiveHighest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views inside it.
        setContentView(R.layout.activity_quiz_result_screen);

        ButterKnife.bind(this);

        // Stores this screen in the inherited connectivity field as its NetworkConnectivity
        // implementation.
        connectivity = this;

        // The title bar is set up before rendering, and both need the bound views, so neither can
        // run before ButterKnife.bind.
        initViewComponents();

        handleIntentAndRendering();

    }

    private void initViewComponents() {

        title.setText("YOUR OPTION");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        // The lambda's super refers to QuizResultScreen's superclass, so a tap on the icon runs
        // the inherited back behaviour.
        navIcon.setOnClickListener(v -> super.onBackPressed());

        // The shared title bar has a search field that this screen hides.
        search.setVisibility(View.GONE);

    }

    private void handleIntentAndRendering() {
        if(getIntent() != null) {
            // Without the "QuestionAndOption" extra nothing is drawn, and the chart container
            // stays empty.
            if(getIntent().hasExtra("QuestionAndOption")) {
                String string = getIntent().getStringExtra("QuestionAndOption");

                // A missing "TotalQuestion" extra gives 0, which makes every percentage from
                // doTheMath NaN or Infinity whenever that method's highest score is non-zero.
                int TotalQuestion = getIntent().getIntExtra("TotalQuestion",0);
                // This extra is expected to hold the RemoteData wrapper of the question list, even
                // though the key ends in "String".
                Serializable serializable = getIntent().getSerializableExtra("QuizItemListString");

                if(!TextUtils.isEmpty(string)) {
                    // Gson parses into a raw HashMap, so keys stay strings and JSON numbers become
                    // Double. For example, {"0":2,"1":0} becomes {"0"=2.0, "1"=0.0}. An empty
                    // string skips parsing and keeps the empty map.
                    hashMap = new Gson().fromJson(string, HashMap.class);
                }

                System.out.println("In Result Quiz\n" + new Gson().toJson(hashMap));

                // fromJson can yield null, for instance for the JSON text null. Without the
                // serialized question list there is nothing to score against.
                if(hashMap == null || serializable == null) return;

                // The overview list comes from the application-wide store. The click lambdas
                // capture this reference and read its data only when a bar is tapped, so items
                // loaded later are still found.
                final RemoteData<List<OverviewItem>> overviewItemListRemote = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().overviewItemList;

                // Unchecked cast: the generic type is not verified here. A serialized object of
                // another class would throw ClassCastException on this line.
                quizItemList =  (RemoteData<List<QuizItem>>) serializable;

                // The whole computation and the drawing happen synchronously in this one call
                // during onCreate.
                totalWithdrawl(TotalQuestion, overviewItemListRemote);

            }
        }
    }

    /**
     * Accumulates the scores, converts them to percentages, sorts them, adds one bar per method
     * and finally clears the shared totals. Nothing happens unless the question list has data and
     * at least one answer was parsed.
     */
    private void totalWithdrawl(int TotalQuestion, RemoteData<List<OverviewItem>> overviewItemListRemote) {
        if (
                quizItemList != null
                        && quizItemList.getWareHouseData() != null
                        && hashMap.size() > 0
        ) {

            // Walks keys "0" to "n-1", where n is the number of answers, and looks up question i
            // and the chosen option for each key. Question i and option finalSelectedPosition must
            // exist in the list, or get() throws IndexOutOfBoundsException.
            for (int i = 0; i < hashMap.size(); i++) {
                if (hashMap.containsKey(String.valueOf(i))) {
                    // A null value counts as option 0. The cast unboxes the Double that Gson
                    // produced; a value of another type would throw ClassCastException.
                    double selectedPosition = hashMap.get(String.valueOf(i)) != null
                                ? (double) hashMap.get(String.valueOf(i)) : 0;
                    // Truncates the parsed Double, for example 2.0, to the list index 2.
                    int finalSelectedPosition = (int) selectedPosition;

                    // Each pair of lines adds the chosen option's score for one method to its sum
                    // and keeps its largest single value. For example, implant scores of 2 and 3
                    // on two questions give implant = 5 and implantHighest = 3.
                    withdrawal = withdrawal + quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.withdrawal;
                    withdrawalHighest = Math.max(quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.withdrawal, withdrawalHighest);

                    // The iud sum and maximum read the option's scores.uid field.
                    iud = iud + quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.uid;
                    iudHighest = Math.max(quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.uid, iudHighest);

                    injectable = injectable + quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.injectable;
                    injectableHighest = Math.max(quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.injectable, injectableHighest);

                    sterilization = sterilization + quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.sterilization;
                    sterilizationHighest = Math.max(quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.sterilization, sterilizationHighest);

                    implant = implant + quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.implant;
                    implantHighest = Math.max(quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.implant, implantHighest);

                    female_condom = female_condom + quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.female_condom;
                    female_condomHighest = Math.max(quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.female_condom, female_condomHighest);

                    male_condom = male_condom + quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.male_condom;
                    male_condomHighest = Math.max(quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.male_condom, male_condomHighest);

                    contraceptive_pill = contraceptive_pill + quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.contraceptive_pill;
                    contraceptive_pillHighest = Math.max(quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.contraceptive_pill, contraceptive_pillHighest);


                    emergency_contraceptive = emergency_contraceptive + quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.emergency_contraceptive;
                    emergency_contraceptiveHighest = Math.max(quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.emergency_contraceptive, emergency_contraceptiveHighest);

                    // Fertility awareness is the last of the ten methods. All ten must be
                    // accumulated before the percentages below are computed.
                    fertility_awareness = fertility_awareness + quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.fertility_awareness;
                    fertility_awarenessHighest = Math.max(quizItemList.getWareHouseData().get(i).getQuizOption().get(finalSelectedPosition).scores.fertility_awareness, fertility_awarenessHighest);

                }
            }

            // Smallest of the ten percentages, computed from the same inputs as the bars.
            // addBarView uses it to choose a width offset. If any percentage is NaN, Math.min
            // returns NaN.
            double min = Math.min(doTheMath(TotalQuestion, iud, iudHighest),
                    Math.min(doTheMath(TotalQuestion, withdrawal, withdrawalHighest),
                            Math.min(doTheMath(TotalQuestion, sterilization, sterilizationHighest),
                                    Math.min(doTheMath(TotalQuestion, injectable, injectableHighest),
                                            Math.min(doTheMath(TotalQuestion, implant, implantHighest),
                                                    Math.min(doTheMath(TotalQuestion, fertility_awareness, fertility_awarenessHighest),
                                                            Math.min(doTheMath(TotalQuestion, male_condom, male_condomHighest),
                                                                    Math.min(doTheMath(TotalQuestion, female_condom, female_condomHighest),
                                                                            Math.min(doTheMath(TotalQuestion, contraceptive_pill, contraceptive_pillHighest),
                                                                                    doTheMath(TotalQuestion, emergency_contraceptive, emergency_contraceptiveHighest))))))))));
            // Largest of the ten percentages, computed the same way and passed to addBarView
            // alongside min.
            double max = Math.max(doTheMath(TotalQuestion, iud, iudHighest),
                    Math.max(doTheMath(TotalQuestion, withdrawal, withdrawalHighest),
                            Math.max(doTheMath(TotalQuestion, sterilization, sterilizationHighest),
                                    Math.max(doTheMath(TotalQuestion, injectable, injectableHighest),
                                            Math.max(doTheMath(TotalQuestion, implant, implantHighest),
                                                    Math.max(doTheMath(TotalQuestion, fertility_awareness, fertility_awarenessHighest),
                                                            Math.max(doTheMath(TotalQuestion, male_condom, male_condomHighest),
                                                                    Math.max(doTheMath(TotalQuestion, female_condom, female_condomHighest),
                                                                            Math.max(doTheMath(TotalQuestion, contraceptive_pill, contraceptive_pillHighest),
                                                                                    doTheMath(TotalQuestion, emergency_contraceptive, emergency_contraceptiveHighest))))))))));

            // The keys must match the case labels of the switch below exactly; any entry with an
            // unmatched key falls into default and gets no bar.
            HashMap<String, Double> unsortMap = new HashMap<String, Double>();
            unsortMap.put("withdrawal", doTheMath(TotalQuestion, withdrawal, withdrawalHighest));
            unsortMap.put("iud", doTheMath(TotalQuestion, iud, iudHighest));
            unsortMap.put("sterilization", doTheMath(TotalQuestion, sterilization, sterilizationHighest));
            unsortMap.put("injectable", doTheMath(TotalQuestion, injectable, injectableHighest));
            unsortMap.put("implant", doTheMath(TotalQuestion, implant, implantHighest));
            unsortMap.put("fertility_awareness", doTheMath(TotalQuestion, fertility_awareness, fertility_awarenessHighest));
            unsortMap.put("male_condom", doTheMath(TotalQuestion, male_condom, male_condomHighest));
            unsortMap.put("female_condom", doTheMath(TotalQuestion, female_condom, female_condomHighest));
            unsortMap.put("contraceptive_pill", doTheMath(TotalQuestion, contraceptive_pill, contraceptive_pillHighest));
            unsortMap.put("emergency_contraceptive", doTheMath(TotalQuestion, emergency_contraceptive, emergency_contraceptiveHighest));

            System.out.println(" First Before sorting......");
            System.out.println(unsortMap);

            System.out.println("First After sorting......");
            // The two Util sort calls run in sequence, and the entry order of the second result is
            // the order in which bars are added to the chart from top to bottom.
            Map<String, Double> sorted = Util.sortByKeyComparator(unsortMap, new MyComparatorByKey());
            System.out.println(sorted);


            System.out.println(" Second Before sorting......");
            System.out.println(sorted);
            System.out.println("Second After sorting......");

            Map<String, Double> sortedByPercent = null;
            // Only this result is iterated; the first sorted map serves as its input.
            sortedByPercent = Util.sortByComparator(sorted, new MyComparator());

            System.out.println(sortedByPercent);

            // Each entry adds at most one bar. Every case recomputes its percentage with doTheMath
            // instead of reading the map value.
            for (Map.Entry<String, Double> entry : sortedByPercent.entrySet()) {
                switch (entry.getKey()) {
                    // This click handler opens the first overview item whose name contains
                    // "withdrawal".
                    case "withdrawal": {
                        // The label truncates the percentage to an int and prints it with the
                        // default locale, and %% adds a literal percent sign. For example, 74.9
                        // becomes "Withdrawal Method:" on one line and "74%" on the next.
                        addBarView(doTheMath(TotalQuestion, withdrawal, withdrawalHighest),
                                String.format("Withdrawal Method:\n%s%%", String.format(Locale.getDefault(), "%d", (int) (doTheMath(TotalQuestion, withdrawal, withdrawalHighest)))),
                                min, max,
                                view -> {
                                    // If the overview list is null or empty when the bar is
                                    // tapped, the tap does nothing.
                                    if (overviewItemListRemote != null
                                            && overviewItemListRemote.getWareHouseData() != null
                                            && overviewItemListRemote.getWareHouseData().size() > 0) {
                                        for (OverviewItem overviewItem : overviewItemListRemote.getWareHouseData()) {
                                            // The match is a case-insensitive substring test on
                                            // the item name. Like the other methods it stops at
                                            // the first item in list order that matches.
                                            if (overviewItem.name.trim().toLowerCase()
                                                    .contains("withdrawal".trim().toLowerCase())) {
                                                // Passes the matched OverviewItem as the
                                                // "OverviewItem" extra for OverviewDetailsScreen to
                                                // read.
                                                Intent intent = new Intent(QuizResultScreen.this, OverviewDetailsScreen.class);
                                                intent.putExtra("OverviewItem", overviewItem);
                                                startActivity(intent);
                                                // Leaves the search loop so a single tap opens only
                                                // one details screen.
                                                break;
                                            }
                                        }
                                    }
                                });
                        // Ends this case so the switch does not fall through into the next method
                        // and add a second bar.
                        break;
                    }
                    case "iud": {
                        // The IUD bar uses the same label format and a case-insensitive "iud"
                        // substring match when tapped.
                        addBarView(doTheMath(TotalQuestion, iud, iudHighest),
                                String.format("IUD:%s%%", String.format(Locale.getDefault(), "%d", (int) (doTheMath(TotalQuestion, iud, iudHighest)))),
                                min, max,
                                view -> {
                                    if (overviewItemListRemote != null
                                            && overviewItemListRemote.getWareHouseData() != null
                                            && overviewItemListRemote.getWareHouseData().size() > 0) {
                                        for (OverviewItem overviewItem : overviewItemListRemote.getWareHouseData()) {
                                            // Any name containing "iud" in any letter case
                                            // matches, and the first such item in list order wins.
                                            if (overviewItem.name.trim().toLowerCase()
                                                    .contains("iud".trim().toLowerCase())) {
                                                Intent intent = new Intent(QuizResultScreen.this, OverviewDetailsScreen.class);
                                                intent.putExtra("OverviewItem", overviewItem);
                                                startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });
                        break;
                    }
                    case "sterilization": {
                        addBarView(doTheMath(TotalQuestion, sterilization, sterilizationHighest),
                                String.format("Sterilization:\n%s%%", String.format(Locale.getDefault(), "%d", (int) (doTheMath(TotalQuestion, sterilization, sterilizationHighest)))),
                                min, max,
                                view -> {
                                    if (overviewItemListRemote != null
                                            && overviewItemListRemote.getWareHouseData() != null
                                            && overviewItemListRemote.getWareHouseData().size() > 0) {
                                        for (OverviewItem overviewItem : overviewItemListRemote.getWareHouseData()) {
                                            if (overviewItem.name.trim().toLowerCase()
                                                    .contains("sterilization".trim().toLowerCase())) {
                                                Intent intent = new Intent(QuizResultScreen.this, OverviewDetailsScreen.class);
                                                intent.putExtra("OverviewItem", overviewItem);
                                                startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });
                        break;
                    }
                    case "injectable": {
                        addBarView(doTheMath(TotalQuestion, injectable, injectableHighest),
                                String.format("Injectable:\n%s%%", String.format(Locale.getDefault(), "%d", (int) (doTheMath(TotalQuestion, injectable, injectableHighest)))),
                                min, max,
                                view -> {

                                    if (overviewItemListRemote != null
                                            && overviewItemListRemote.getWareHouseData() != null
                                            && overviewItemListRemote.getWareHouseData().size() > 0) {
                                        for (OverviewItem overviewItem : overviewItemListRemote.getWareHouseData()) {
                                            if (overviewItem.name.trim().toLowerCase()
                                                    .contains("injectable".trim().toLowerCase())) {
                                                Intent intent = new Intent(QuizResultScreen.this, OverviewDetailsScreen.class);
                                                intent.putExtra("OverviewItem", overviewItem);
                                                startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });
                        break;
                    }
                    case "implant": {
                        addBarView(doTheMath(TotalQuestion, implant, implantHighest),
                                String.format("Implant:\n%s%%", String.format(Locale.getDefault(), "%d", (int) (doTheMath(TotalQuestion, implant, implantHighest)))),
                                min, max,
                                view -> {
                                    if (overviewItemListRemote != null
                                            && overviewItemListRemote.getWareHouseData() != null
                                            && overviewItemListRemote.getWareHouseData().size() > 0) {
                                        for (OverviewItem overviewItem : overviewItemListRemote.getWareHouseData()) {
                                            if (overviewItem.name.trim().toLowerCase()
                                                    .contains("implant".trim().toLowerCase())) {
                                                Intent intent = new Intent(QuizResultScreen.this, OverviewDetailsScreen.class);
                                                intent.putExtra("OverviewItem", overviewItem);
                                                startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });
                        break;
                    }
                    case "fertility_awareness": {
                        addBarView(doTheMath(TotalQuestion, fertility_awareness, fertility_awarenessHighest),
                                String.format("Fertility Awareness:\n%s%%", String.format(Locale.getDefault(), "%d", (int) (doTheMath(TotalQuestion, fertility_awareness, fertility_awarenessHighest)))),
                                min, max,
                                view -> {
                                    if (overviewItemListRemote != null
                                            && overviewItemListRemote.getWareHouseData() != null
                                            && overviewItemListRemote.getWareHouseData().size() > 0) {
                                        for (OverviewItem overviewItem : overviewItemListRemote.getWareHouseData()) {
                                            // The fertility awareness bar matches overview names
                                            // on the shorter word "fertility".
                                            if (overviewItem.name.trim().toLowerCase()
                                                    .contains("fertility".trim().toLowerCase())) {
                                                Intent intent = new Intent(QuizResultScreen.this, OverviewDetailsScreen.class);
                                                intent.putExtra("OverviewItem", overviewItem);
                                                startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });
                        break;
                    }
                    case "male_condom": {
                        addBarView(doTheMath(TotalQuestion, male_condom, male_condomHighest),
                                String.format("Male Condom:\n%s%%", String.format(Locale.getDefault(), "%d", (int) (doTheMath(TotalQuestion, male_condom, male_condomHighest)))),
                                min, max,
                                view -> {
                                    if (overviewItemListRemote != null
                                            && overviewItemListRemote.getWareHouseData() != null
                                            && overviewItemListRemote.getWareHouseData().size() > 0) {
                                        for (OverviewItem overviewItem : overviewItemListRemote.getWareHouseData()) {
                                            // "male condom" must start the name, so the female one does not match.
                                            if (overviewItem.name.trim().toLowerCase()
                                                    .startsWith("male condom".trim().toLowerCase())) {
                                                Intent intent = new Intent(QuizResultScreen.this, OverviewDetailsScreen.class);
                                                intent.putExtra("OverviewItem", overviewItem);
                                                startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });
                        break;
                    }
                    case "female_condom": {
                        addBarView(doTheMath(TotalQuestion, female_condom, female_condomHighest),
                                String.format("Female Condom:\n%s%%", String.format(Locale.getDefault(), "%d", (int) (doTheMath(TotalQuestion, female_condom, female_condomHighest)))),
                                min, max,
                                view -> {
                                    if (overviewItemListRemote != null
                                            && overviewItemListRemote.getWareHouseData() != null
                                            && overviewItemListRemote.getWareHouseData().size() > 0) {
                                        for (OverviewItem overviewItem : overviewItemListRemote.getWareHouseData()) {
                                            // A case-insensitive substring test on "female condom"
                                            // picks the female item.
                                            if (overviewItem.name.trim().toLowerCase()
                                                    .contains("female condom".trim().toLowerCase())) {
                                                Intent intent = new Intent(QuizResultScreen.this, OverviewDetailsScreen.class);
                                                intent.putExtra("OverviewItem", overviewItem);
                                                startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });
                        break;
                    }
                    case "contraceptive_pill": {
                        addBarView(doTheMath(TotalQuestion, contraceptive_pill, contraceptive_pillHighest),
                                String.format("Daily Pill:\n%s%%", String.format(Locale.getDefault(), "%d", (int) (doTheMath(TotalQuestion, contraceptive_pill, contraceptive_pillHighest)))),
                                min, max,
                                view -> {
                                    if (overviewItemListRemote != null
                                            && overviewItemListRemote.getWareHouseData() != null
                                            && overviewItemListRemote.getWareHouseData().size() > 0) {
                                        for (OverviewItem overviewItem : overviewItemListRemote.getWareHouseData()) {
                                            // The daily pill bar matches any overview name that
                                            // contains "pill".
                                            if (overviewItem.name.trim().toLowerCase()
                                                    .contains("pill".trim().toLowerCase())) {
                                                Intent intent = new Intent(QuizResultScreen.this, OverviewDetailsScreen.class);
                                                intent.putExtra("OverviewItem", overviewItem);
                                                startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });
                        break;
                    }
                    case "emergency_contraceptive": {
                        addBarView(doTheMath(TotalQuestion, emergency_contraceptive, emergency_contraceptiveHighest),
                                String.format("Emergency Pill:\n%s%%", String.format(Locale.getDefault(), "%d", (int) (doTheMath(TotalQuestion, emergency_contraceptive, emergency_contraceptiveHighest)))),
                                min, max,
                                view -> {
                                    if (overviewItemListRemote != null
                                            && overviewItemListRemote.getWareHouseData() != null
                                            && overviewItemListRemote.getWareHouseData().size() > 0) {
                                        for (OverviewItem overviewItem : overviewItemListRemote.getWareHouseData()) {
                                            // The emergency pill bar matches overview names that
                                            // contain "emergency".
                                            if (overviewItem.name.trim().toLowerCase()
                                                    .contains("emergency".trim().toLowerCase())) {
                                                Intent intent = new Intent(QuizResultScreen.this, OverviewDetailsScreen.class);
                                                intent.putExtra("OverviewItem", overviewItem);
                                                startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });
                        break;
                    }
                    default:
                        break;
                }
            }

            // The sums are instance fields that only ever grow with +=, so they are cleared here
            // to let a later call start from zero.
            withdrawal = 0;
            iud = 0;
            sterilization = 0;
            injectable = 0;
            implant = 0;
            fertility_awareness = 0;
            male_condom = 0;
            female_condom = 0;
            contraceptive_pill = 0;
            emergency_contraceptive = 0;

            // The maxima are cleared too, since Math.max would otherwise keep old highs and change
            // later percentages.
            withdrawalHighest = 0;
            iudHighest = 0;
            sterilizationHighest = 0;
            injectableHighest = 0;
            implantHighest = 0;
            fertility_awarenessHighest = 0;
            male_condomHighest = 0;
            female_condomHighest = 0;
            contraceptive_pillHighest = 0;
            emergency_contraceptiveHighest = 0;


        }
    }

    /**
     * Inflates one chart row, sets its label and click listener, sizes it from the percentage and
     * the min and max spread, and appends it to the chart container. The min and max only choose a
     * fixed pixel offset and do not scale the bar.
     */
    private void addBarView(double percentValue, String text,
                            double minValue, double maxValue,
                            View.OnClickListener onClickListener) {

        System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        System.out.println("percent: " + percentValue);
        System.out.println("percentText: " + text);
        System.out.println("min: " + minValue);
        System.out.println("max: " + maxValue);
        System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

        // Every call in this file passes a label and a listener, so in practice this check never
        // skips a row.
        if (!TextUtils.isEmpty(text) && onClickListener != null) {
            LayoutInflater inflater = LayoutInflater.from(getBaseContext());

            LinearLayout.LayoutParams params = null;

            // Inflating with a null parent means the row's own layout params from its XML are not
            // applied; the params built below take their place. Child 0 of the row must be a
            // TextView, or the cast throws.
            LinearLayout viewGroup = (LinearLayout) inflater.inflate(R.layout.chart_single_item, null);

            ((TextView) viewGroup.getChildAt(0)).setText(text);

            // Width is a share of the whole device screen width in pixels. For example, on a
            // 1080-pixel-wide screen, 50 percent gives 540.
            int barWidth = (int) (getScreenWidth() * (percentValue / 100));

            System.out.println("barWidth: " + barWidth);
            System.out.println("layout.getWidth(): " + getScreenWidth());
            System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

            if (minValue < 20 && maxValue < 60) {
                params = new LinearLayout.LayoutParams((barWidth + 255) - 96, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 30;

                params.height = 135;
                params.weight = (barWidth + 255) - 0;
            }

            // Picks a pixel offset for the bar from the spread of the percentages: +240 when min <
            // 20 and max < 66, +150 when min < 30 and max < 76, +165 when min < 30 and max < 86,
            // and none otherwise. For example, with min 10, max 70 and a bar width of 540, the row
            // is 540 + 150 - 96 = 594 pixels wide and has weight 690.
            if (minValue < 20 && maxValue < 66) {
                params = new LinearLayout.LayoutParams((barWidth + 240) - 96, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 30;

                params.height = 135;
                params.weight = (barWidth + 240) - 0;
            } else if (minValue < 30 && maxValue < 76) {
                params = new LinearLayout.LayoutParams((barWidth + 150) - 96, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 30;

                params.height = 135;
                params.weight = (barWidth + 150) - 0;
            } else if (minValue < 30 && maxValue < 86) {
                params = new LinearLayout.LayoutParams((barWidth + 165) - 96, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 30;

                params.height = 135;
                params.weight = (barWidth + 165) - 0;
            } else if (minValue < 30 && maxValue < 90) {
                if (minValue < 30)
                    params = new LinearLayout.LayoutParams((barWidth + 105) - 96, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every branch sets the same 30-pixel bottom margin and a fixed height of 135
                // pixels, which replaces the WRAP_CONTENT height passed to the constructor.
                params.bottomMargin = 30;

                params.height = 135;
                params.weight = (barWidth + 135) - 0;
            } else {
                // With no offset, the width is simply the bar width minus 96 pixels and the weight
                // equals the bar width.
                params = new LinearLayout.LayoutParams((barWidth) - 96, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 30;

                params.height = 135;
                params.weight = (barWidth) - 0;
            }

            // The listener goes on the whole row, so a tap anywhere on the label or the bar opens
            // the details screen.
            viewGroup.setOnClickListener(onClickListener);
            if (barChart != null) {
                barChart.addView(viewGroup, params);
                // Asks the container to measure and draw again after each new row is appended.
                barChart.requestLayout();
                barChart.invalidate();
            }
        }

    }

    /**
     * Returns the method's total as a percentage of the largest total it could reach: the number
     * of questions times its highest single score. For example, with 4 questions, a total of 6 and
     * a highest score of 2, the result is 600 / 8 = 75. A zero highest score gives 0; the division
     * is in double, so a zero question count gives NaN or Infinity instead of throwing.
     */
    private double doTheMath(final int TotalQuestion,
                             final double actualValue,
                             final double maxValue) {

        System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        System.out.println("totalQuestions: " + TotalQuestion);
        System.out.println("sumOfItems: " + actualValue);
        System.out.println("highestItem: " + maxValue);
        System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

        return maxValue == 0 ? 0 : ((actualValue * 100) / (TotalQuestion * maxValue));
    }

    /**
     * Network state changes have no effect on this screen.
     */
    @Override
    public void onInternetConnectionChanged(Intent intent) {

    }

    /**
     * Reads the whole display's width in pixels from the system Resources, not the chart
     * container's width, so it is the same for every bar.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Display height in pixels from the same system metrics; nothing in this class calls it.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
