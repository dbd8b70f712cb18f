/*
 * Opens the profile of a championship table participant when a spot in the eight-people war view
 * is tapped. Kind decides whose profile opens: the first player, the second player or the winner.
 * PersonalInfoActivity.Launch is then started with the war view's context. The table info is
 * stored by reference and read only at click time, so changes made to its players or winner after
 * construction are seen.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean;
import cybemex.project.hig.sud.view.EightPeopleWarView;

public final class PlayerInfoClickListener implements View.OnClickListener {
    // Selects which variant this instance runs.
    public final int kind;
    public final EightPeopleWarView warView;
    public final TableInfoChampionshipsBean tableInfo;

    public PlayerInfoClickListener(EightPeopleWarView eightPeopleWarView, TableInfoChampionshipsBean tableInfoChampionshipsBean, int i) {
        this.kind = i;
        this.warView = eightPeopleWarView;
        this.tableInfo = tableInfoChampionshipsBean;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        TableInfoChampionshipsBean tableInfoChampionshipsBean = this.tableInfo;
        EightPeopleWarView eightPeopleWarView = this.warView;
        // Kinds 0, 2, 4, 6, 8, 9 and 11 open players.get(0). Kinds 1, 3, 5, 7, 10 and 12 open
        // players.get(1), as does any kind from 14 upward or below 0 through the default branch.
        // Kind 13 opens the winner. Kinds 8 and 9 both open player 0, so parity alone does not
        // predict the player. For the player-1 kinds, the players list must hold at least two
        // entries when clicked.
        switch (i) {
            case 0:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(0));
                return;
            case 1:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(1));
                return;
            case 2:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(0));
                return;
            case 3:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(1));
                return;
            case 4:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(0));
                return;
            case 5:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(1));
                return;
            case 6:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(0));
                return;
            case 7:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(1));
                return;
            case 8:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(0));
                return;
            case 9:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(0));
                return;
            case 10:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(1));
                return;
            case 11:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(0));
                return;
            case 12:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(1));
                return;
            case 13:
                // Only this kind bypasses the players list, so it works even when players is
                // empty, provided winner is set.
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.winner);
                return;
            default:
                PersonalInfoActivity.Launch(eightPeopleWarView.getContext(), tableInfoChampionshipsBean.players.get(1));
                return;
        }
    }
}
