/*
 * Lists departments in the contact chooser, each row with a checkbox and a tap area that opens the
 * department's subtree. For each row, getView uses getall to collect every user uuid under the
 * department into the shared uuids field. It compares them with the existing members in persons
 * and the shared selection in MainActivity.checked to decide whether the box is locked (selected
 * and disabled), checked or clear. Checking a box walks the subtree with addshowall and passes
 * each user to refreshAddGrid. Unchecking walks it with cutshowall and passes each uuid to
 * refreshRemoveGrid. The tap area opens a nested chooser for the department and, for type "3",
 * forwards the pending message.
 */
package com.obbemex.oa.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.message.activity.ChooseChatContantActivity;
import com.obbemex.oa.message.bean.AllUserandDepart;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.utils.WeakDataHolder;
import com.obbemex.oa.view.RoundImageView;
import com.obbemex.oa.work.adapter.AnnexViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseContantDepartAdapter extends BaseAdapter {
    Activity activity;
    List<AllUserandDepart.DepartmentsAllBean> departs;
    List<GroupPerson> persons;
    /**
     * Scratch list shared by all rows. Each use clears it and then calls getall, so it only ever
     * holds the uuids of the department handled most recently.
     */
    List<String> uuids = new ArrayList<>();
    String type = "";

    /**
     * persons holds users already in the group. Types "1" and "4" compare against them, and the
     * list is passed on to nested choosers.
     */
    public ChooseContantDepartAdapter(Activity activity, List<AllUserandDepart.DepartmentsAllBean> departs, String type, List<GroupPerson> persons) {
        this.activity = activity;
        this.departs = departs;
        this.type = type;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return departs.size();
    }

    @Override
    public Object getItem(int i) {
        return departs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_choosepersonchat, null);
            holder.cb_choose_depart = (CheckBox) view.findViewById(R.id.cb_choose);
            holder.img_user_head = (RoundImageView) view.findViewById(R.id.img_depart_head);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_right = (ImageView) view.findViewById(R.id.iv_right);
            holder.ll_jump = (LinearLayout) view.findViewById(R.id.ll_jump);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.img_user_head.setImageResource(R.drawable.default_depart_pic);
        holder.tv_name.setText(departs.get(i).getD_name());
        // The arrow is hidden only for a department with no sub-departments and no direct users,
        // matching the tap-area listener, which only navigates in that case.
        if (departs.get(i).getDepartments().size() == 0 && departs.get(i).getUsers().size() == 0) {
            holder.iv_right.setVisibility(View.GONE);
        } else {
            holder.iv_right.setVisibility(View.VISIBLE);
        }
        final ViewHolder finalHolder = holder;
        // Types "1" and "4" count existing members in persons. Types "2" and "3" look only at the
        // shared selection.
        if (type.equals("1") || type.equals("4")) {
            if (persons.size() > 0) {
                // Collects the uuids of existing members so they can be compared with the
                // department's full uuid set.
                List<String> user = new ArrayList<>();
                user.clear();
                for (int s = 0; s < persons.size(); s++) {
                    user.add(persons.get(s).getUser_uuid());
                }
                uuids.clear();
                getall(departs.get(i), activity);
                if (uuids.size() > 0) {
                    // When every user under the department is already a member, the box is locked.
                    // Example: members A, B and C with a department holding A and B gives a locked
                    // box.
                    if (user.containsAll(uuids)) {
                        holder.cb_choose_depart.setEnabled(false);
                        holder.cb_choose_depart.setSelected(true);
                    } else {
                        holder.cb_choose_depart.setSelected(false);
                        holder.cb_choose_depart.setEnabled(true);
                        // Otherwise the box is checked only if the selection plus the members
                        // cover every uuid under the department. Example: department A, B, C with
                        // member A and checked B, C gives a checked box.
                        if (MainActivity.checked.size() > 0) {
                            uuids.clear();
                            getall(departs.get(i), activity);
                            List<String> list = new ArrayList<>();
                            for (int j = 0; j < MainActivity.checked.size(); j++) {
                                list.add(MainActivity.checked.get(j).getUser_uuid());
                            }
                            for (int s = 0; s < persons.size(); s++) {
                                list.add(persons.get(s).getUser_uuid());
                            }
                            if (uuids.size() > 0) {
                                if (list.containsAll(uuids)) {
                                    holder.cb_choose_depart.setEnabled(true);
                                    holder.cb_choose_depart.setChecked(true);
                                } else {
                                    holder.cb_choose_depart.setEnabled(true);
                                    holder.cb_choose_depart.setChecked(false);
                                }
                            } else {
                                holder.cb_choose_depart.setEnabled(true);
                                holder.cb_choose_depart.setChecked(false);
                            }
                        } else {
                            holder.cb_choose_depart.setEnabled(true);
                            holder.cb_choose_depart.setChecked(false);
                        }
                    }
                } else {
                    // A subtree with no users at all is locked too, so an empty department cannot
                    // be picked.
                    holder.cb_choose_depart.setEnabled(false);
                    holder.cb_choose_depart.setSelected(true);
                }
            } else {
                // With no existing members, only the shared selection decides the checked state.
                // An empty subtree is left enabled and unchecked here rather than locked.
                holder.cb_choose_depart.setEnabled(true);
                if (MainActivity.checked.size() > 0) {
                    uuids.clear();
                    getall(departs.get(i), activity);
                    List<String> list = new ArrayList<>();
                    for (int j = 0; j < MainActivity.checked.size(); j++) {
                        list.add(MainActivity.checked.get(j).getUser_uuid());
                    }
                    if (uuids.size() > 0) {
                        if (list.containsAll(uuids)) {
                            holder.cb_choose_depart.setChecked(true);
                        } else {
                            holder.cb_choose_depart.setChecked(false);
                        }
                    } else {
                        holder.cb_choose_depart.setChecked(false);
                    }
                } else {
                    holder.cb_choose_depart.setChecked(false);
                }
            }
        } else if (type.equals("2") || type.equals("3")) {
            // Same coverage rule as above, but without members: a non-empty subtree is unlocked
            // and checked only when MainActivity.checked contains all of its uuids.
            uuids.clear();
            getall(departs.get(i), activity);
            if (uuids.size() > 0) {
                holder.cb_choose_depart.setSelected(false);
                holder.cb_choose_depart.setEnabled(true);
                if (MainActivity.checked.size() > 0) {
                    uuids.clear();
                    getall(departs.get(i), activity);
                    List<String> list = new ArrayList<>();
                    for (int j = 0; j < MainActivity.checked.size(); j++) {
                        list.add(MainActivity.checked.get(j).getUser_uuid());
                    }
                    if (uuids.size() > 0) {
                        if (list.containsAll(uuids)) {
                            holder.cb_choose_depart.setSelected(false);
                            holder.cb_choose_depart.setChecked(true);
                        } else {
                            holder.cb_choose_depart.setSelected(false);
                            holder.cb_choose_depart.setChecked(false);
                        }
                    } else {
                        holder.cb_choose_depart.setSelected(false);
                        holder.cb_choose_depart.setChecked(false);
                    }
                } else {
                    holder.cb_choose_depart.setSelected(false);
                    holder.cb_choose_depart.setChecked(false);
                }
            } else {
                // An empty subtree is locked, as in the member branch.
                holder.cb_choose_depart.setEnabled(false);
                holder.cb_choose_depart.setSelected(true);
            }
        }


        // The listener is set on every bind, and it captures the row index i, so a recycled row
        // acts on its current department.
        holder.cb_choose_depart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("00998877", "onClick: 1111111");
                // A selected box is one that getView locked, and a click on it changes nothing
                // here.
                boolean sb = finalHolder.cb_choose_depart.isSelected();
                if (sb) {
                    Log.e("00998877", "onClick: 222222");
                } else {
                    Log.e("00998877", "onClick: 3333333");
                    // A CheckBox toggles its checked state before running its click listener, so
                    // isChecked here already reports the state the user just chose.
                    boolean is = finalHolder.cb_choose_depart.isChecked();
                    if (is) {
                        finalHolder.cb_choose_depart.setChecked(true);
                        Log.e("00998877", "onClick: 4444444");
                        // The cast requires this adapter to be hosted by
                        // ChooseChatContantActivity, whose grid methods receive the added and
                        // removed users.
                        ChooseChatContantActivity context = (ChooseChatContantActivity) activity;
                        AllUserandDepart.DepartmentsAllBean bean = departs.get(i);
                        // The checkbox is handed on so addshowall can uncheck it again if the
                        // recipient limit is exceeded.
                        addshowall(bean, context, finalHolder.cb_choose_depart);
                    } else {
                        Log.e("00998877", "onClick: 5555555");
                        finalHolder.cb_choose_depart.setChecked(false);
                        ChooseChatContantActivity context = (ChooseChatContantActivity) activity;
                        AllUserandDepart.DepartmentsAllBean bean = departs.get(i);
                        cutshowall(bean, context);
                    }
                }
            }
        });
        holder.ll_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (departs.get(i).getDepartments().size() != 0 || departs.get(i).getUsers().size() != 0) {
                    Intent intent = new Intent(activity, ChooseChatContantActivity.class);
                    // The department object goes through WeakDataHolder under the key "depart",
                    // not as an extra. The nested chooser gets the members, flag "0" and the same
                    // type.
                    WeakDataHolder.getInstance().saveData("depart", departs.get(i));
                    intent.putExtra("groupusers", (Serializable) persons);
                    intent.putExtra("flag", "0");
                    intent.putExtra("type", type);
                    // For type "3", the pending message held in ChooseChatContantActivity's static
                    // fields is copied into extras according to msgtype, so the nested screen can
                    // forward it. Any other msgtype adds no payload.
                    if (type.equals("3")) {
                        if (ChooseChatContantActivity.msgtype.equals("img")) {
                            intent.putExtra("type", "3");
                            intent.putExtra("msgtype", "img");
                            intent.putExtra("img_url", ChooseChatContantActivity.img_url);
                        } else if (ChooseChatContantActivity.msgtype.equals("text")) {
                            intent.putExtra("type", "3");
                            intent.putExtra("msgtype", "text");
                            intent.putExtra("content", ChooseChatContantActivity.content);
                        } else if (ChooseChatContantActivity.msgtype.equals("video")) {
                            intent.putExtra("type", "3");
                            intent.putExtra("msgtype", "video");
                            intent.putExtra("imageUrl", ChooseChatContantActivity.imageUrl);
                            intent.putExtra("videoUrl", ChooseChatContantActivity.videoUrl);
                            intent.putExtra("videoSize", ChooseChatContantActivity.videoSize);
                            intent.putExtra("videoTime", ChooseChatContantActivity.videoTime);
                        } else if (ChooseChatContantActivity.msgtype.equals("card")) {
                            intent.putExtra("type", "3");
                            intent.putExtra("msgtype", "card");
                            intent.putExtra("cardName", ChooseChatContantActivity.cardName);
                            intent.putExtra("company", ChooseChatContantActivity.company);
                            intent.putExtra("headPic", ChooseChatContantActivity.headPic);
                            intent.putExtra("user_uuid", ChooseChatContantActivity.user_uuid);
                        } else if (ChooseChatContantActivity.msgtype.equals("loc")) {
                            intent.putExtra("type", "3");
                            intent.putExtra("msgtype", "loc");
                            intent.putExtra("poi_name", ChooseChatContantActivity.poi_name);
                            intent.putExtra("poi_place", ChooseChatContantActivity.poi_place);
                            intent.putExtra("lat", ChooseChatContantActivity.lat);
                            intent.putExtra("lng", ChooseChatContantActivity.lng);
                            intent.putExtra("mImgUri", ChooseChatContantActivity.mImgUri);
                        } else if (ChooseChatContantActivity.msgtype.equals("file")) {
                            intent.putExtra("type", "3");
                            intent.putExtra("msgtype", "file");
                            intent.putExtra("file", ChooseChatContantActivity.fileMessage);
                        }
                    }
                    activity.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * For type "4", the sum of AnnexViewHolder.paths3, the current selection and this level's
     * direct users must not exceed 10. Example: 3 + 5 + 3 = 11 shows the toast about the
     * ten-person limit and unchecks the box. Each recursive call repeats the test with only its
     * own level's users.
     */
    private void addshowall(AllUserandDepart.DepartmentsAllBean bean, ChooseChatContantActivity context, CheckBox checkBox) {
        if (type.equals("4") && (AnnexViewHolder.paths3.size() +  MainActivity.checked.size() + bean.getUsers().size()) > 10) {
            ToastHelper.shortShow(activity, "最多可添加十个抄送人");
            checkBox.setChecked(false);
        } else {
            // Direct users are added first, then each sub-department is walked in the same way, so
            // the whole subtree reaches the grid depth-first.
            if (bean.getUsers().size() > 0) {
                for (int j = 0; j < bean.getUsers().size(); j++) {
                    context.refreshAddGrid(bean.getUsers().get(j));
                }
            }
            if (bean.getDepartments().size() > 0) {
                for (int m = 0; m < bean.getDepartments().size(); m++) {
                    addshowall(bean.getDepartments().get(m), context, checkBox);
                }
            }
        }
    }

    /**
     * Gathers user uuids depth-first into uuids. A uuid already collected is skipped, and the
     * walk goes on through the remaining users and all sub-departments.
     */
    private void getall(AllUserandDepart.DepartmentsAllBean bean, Activity context) {
        if (bean.getUsers().size() > 0) {
            for (int j = 0; j < bean.getUsers().size(); j++) {
                if (uuids.size() > 0 && uuids.contains(bean.getUsers().get(j).getUser_uuid())) {
                    continue;
                }
                uuids.add(bean.getUsers().get(j).getUser_uuid());
            }
        }
        if (bean.getDepartments().size() > 0) {
            for (int m = 0; m < bean.getDepartments().size(); m++) {
                getall(bean.getDepartments().get(m), context);
            }
        }
    }

    /**
     * Mirrors addshowall without a limit check. Every uuid in the subtree is passed to
     * refreshRemoveGrid, once per department that lists it.
     */
    private void cutshowall(AllUserandDepart.DepartmentsAllBean bean, ChooseChatContantActivity context) {
        if (bean.getUsers().size() > 0) {
            for (int j = 0; j < bean.getUsers().size(); j++) {
                context.refreshRemoveGrid(bean.getUsers().get(j).getUser_uuid());
            }
        }
        if (bean.getDepartments().size() > 0) {
            for (int m = 0; m < bean.getDepartments().size(); m++) {
                cutshowall(bean.getDepartments().get(m), context);
            }
        }
    }

    /**
     * Caches the row's views in the view tag so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        CheckBox cb_choose_depart;
        RoundImageView img_user_head;
        TextView tv_name;
        ImageView iv_right;
        LinearLayout ll_jump;
        View view_line;
    }
}
