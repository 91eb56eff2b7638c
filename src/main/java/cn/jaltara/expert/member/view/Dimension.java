package cn.jaltara.expert.member.view;

/**
 * 计算尺寸用的注解
 * */
public @interface Dimension {
    //dp
    int DP = 0;
    //px
    int PX = 1;
    //sp
    int SP = 2;
    //单位
    int unit() default PX;
}
