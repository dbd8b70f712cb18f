/*
 * Shows game members in an adapter-backed view, using each member's own view as its row instead of
 * inflating one. The caller's list is kept by reference, so getGameMembers returns that same list,
 * and destroy passes teardown on to every member in it.
 */
package com.quavonor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavonor.element.GameMember;

import java.util.List;

public class SelectMemberAdapter extends BaseAdapter {
    private List<GameMember> gameMembers;

    public SelectMemberAdapter(List<GameMember> members) {
        this.gameMembers = members;

    }

    @Override
    public int getCount() {
        return gameMembers.size();
    }

    @Override
    public GameMember getItem(int position) {
        return gameMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameMember member = getItem(position);
        return member != null ? member.getMemberView() : null;
    }

    public List<GameMember> getGameMembers() {
        return gameMembers;
    }

    public void destroy() {
        if (gameMembers != null) {
            for (GameMember member : gameMembers) {
                member.destroy();
            }
        }

    }
}
