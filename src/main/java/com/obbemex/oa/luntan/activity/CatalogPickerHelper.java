/*
 * Wraps a three-level cascading options picker over a tree of LevelEntity objects. init keeps the
 * source list, then flattens it into the three parallel lists the picker needs on a computation
 * thread. It hands them to the picker on the main thread and only then marks the helper ready.
 * show does nothing until that has happened, so init must be called first. A confirmed selection
 * turns the picker's three indexes back into entities from the same tree and passes them to the
 * Callback.
 */
package com.obbemex.oa.luntan.activity;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.obbemex.oa.R;
import com.obbemex.oa.luntan.entity.LevelEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class CatalogPickerHelper {

    /**
     * Built once in the constructor with its colours and text size. Its data arrives later through
     * setPicker in init.
     */
    OptionsPickerView pvOptions;
    Callback callback;
    private Context context;

    /**
     * Set only after setPicker has run on the main thread, and checked by show.
     */
    boolean inited = false;

    /**
     * The tree that the selected indexes are resolved against. init assigns it right away, before
     * the background build finishes.
     */
    private List<LevelEntity> levelEntities;

    public CatalogPickerHelper(Context context, final Callback cb) {
        this.context = context;
        this.callback = cb;

        //实例化选择器
        pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                LevelEntity province = levelEntities.get(options1);
                LevelEntity city = null;
                if (province.getChildren() != null && province.getChildren().size() > 0) {
                    city = province.getChildren().get(options2);
                }

                LevelEntity area = null;
                if (city != null && city.getChildren() != null && city.getChildren().size() > 0) {
                    area = city.getChildren().get(options3);
                }

                // The callback gets null for any level that has no real children. For example, a
                // top-level entry with no children yields (province, null, null).
                callback.result(province, city, area);
            }
        }).setCancelColor(context.getResources().getColor(R.color.nav_bg_color))
                .setSubmitColor(context.getResources().getColor(R.color.nav_bg_color))
                .setContentTextSize(20)
                .build();
    }

    public void init(List<LevelEntity> areaEntities) {
        this.levelEntities = areaEntities;
        // subscribeOn runs the map step off the main thread. observeOn switches back to the main
        // thread so that setPicker and the inited flag are touched only on the UI thread.
        Observable.just(areaEntities).subscribeOn(Schedulers.computation())
                .map(new Function<List<LevelEntity>, Items>() {
                    @Override
                    public Items apply(List<LevelEntity> LevelEntityList) throws Exception {
                        // The first-level list is the input list itself, not a copy.
                        List<LevelEntity> options1Items = LevelEntityList;
                        List<List<LevelEntity>> options2Items = new ArrayList<>();
                        List<ArrayList<ArrayList<LevelEntity>>> options3Items = new ArrayList<>();
                        for (int i = 0; i < LevelEntityList.size(); i++) {//遍历省份
                            ArrayList<LevelEntity> CityList = new ArrayList<>();//该省的城市列表（第二级）
                            ArrayList<ArrayList<LevelEntity>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

                            LevelEntity province = LevelEntityList.get(i);
                            // Each top-level entry gets at least one level-two entry and each
                            // level-two entry at least one level-three entry, so the three lists
                            // stay aligned by index. For example, an entry with two children, the
                            // first having three children and the second none, gives CityList of
                            // size 2 and Province_AreaList of [[a, b, c], [placeholder]].
                            if (province.getChildren() == null || province.getChildren().size() == 0) {
                                CityList.add(new LevelEntity());
                                ArrayList<LevelEntity> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                                City_AreaList.add(new LevelEntity());
                                Province_AreaList.add(City_AreaList);
                            } else {
                                for (int c = 0; c < province.getChildren().size(); c++) {//遍历该省份的所有城市
                                    LevelEntity city = province.getChildren().get(c);
                                    CityList.add(city);//添加城市
                                    ArrayList<LevelEntity> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                                    //如果无地区数据，添加空对象，防止数据为null 导致三个选项长度不匹配造成崩溃
                                    if (city.getChildren() == null || city.getChildren().size() == 0) {
                                        City_AreaList.add(new LevelEntity());
                                    } else {
                                        for (int d = 0; d < city.getChildren().size(); d++) {//该城市对应地区所有数据
                                            LevelEntity AreaName = city.getChildren().get(d);

                                            City_AreaList.add(AreaName);//添加该城市所有地区数据
                                        }
                                    }
                                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                                }
                            }
                            /**
                             * 添加城市数据
                             */
                            options2Items.add(CityList);

                            /**
                             * 添加地区数据
                             */
                            options3Items.add(Province_AreaList);
                        }
                        // Packs the three lists at positions 0, 1 and 2. accept unpacks them by
                        // those positions with casts, so the order here and there must match.
                        Items items = new Items();
                        items.add(options1Items);
                        items.add(options2Items);
                        items.add(options3Items);
                        return items;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Items>() {
            @Override
            public void accept(Items objects) throws Exception {
                List<LevelEntity> options1Items = (List<LevelEntity>) objects.get(0);
                List<List<LevelEntity>> options2Items = (List<List<LevelEntity>>) objects.get(1);
                List<ArrayList<ArrayList<LevelEntity>>> options3Items = (List<ArrayList<ArrayList<LevelEntity>>>) objects.get(2);
                //设置选择器数据
                pvOptions.setPicker(options1Items, options2Items, options3Items);
                inited = true;
            }
        });
    }

    public void show() {
        // Calls made before init's result is delivered are dropped, not queued.
        if (inited) {
            pvOptions.show();
        }
    }

    /**
     * Receives the resolved entities for the three levels, with null for levels that do not exist.
     */
    public interface Callback {
        void result(LevelEntity province, LevelEntity city, LevelEntity area);
    }
}
