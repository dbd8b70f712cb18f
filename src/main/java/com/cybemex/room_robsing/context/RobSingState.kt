/*
 * Lists the rob-sing round states as a sealed hierarchy, from INIT through grabbing and singing to
 * END.
 */
package com.cybemex.room_robsing.context

sealed class RobSingState {
    private lateinit var value:String

    /** 初始化状态*/
    class INIT : RobSingState()

    /**
     * 已知抢唱人 但三首歌是否准备好未知
    */
    class PRE_GRAB : RobSingState()

    /** 三首歌已准备好*/
    class NO_GRAB : RobSingState()

    /** 唱第一首歌*/
    class SING : RobSingState()

    /** 第四首歌 播放结算动画*/
    class END : RobSingState()
}
