package com.lorvira.base.utils;

/**
 * 虚拟手机号码生成器
 *  企业: 8 + 10位左补零的数值, 共11位
 *  用户: 9 + 企业虚拟号码去掉首位及其后连续的0的部分 + 左补零的id, 共11位
 */
public class VirtualPhone {
    
    public static String generateForSaasCustomer( VirtualPhoneType type,long id ){
        
        // The id is offset from the type's start and must land within [start, end]. Negative ids
        // fall below start and are rejected.
        long num = id+type.getStart();
        if( num <type.getStart() || num >type.getEnd() ){
            throw new BusinessException(BaseErrors.VIRPHONE_ID_OUT_LIMIT);
        }
        
        // Prefix "8", then num left-padded to 10 digits, e.g. 25 gives "80000000025".
        return String.format( "8%010d", num );
    }
    
    
    /**
     * 获取SaaS企业下用户的虚拟号码
     * @param saasCustomerVirtualPhone 企业的虚拟号码( 11位 )
     * @param id 用户id
     * @return 用户的虚拟号码( 11位 )
     */
    public static String generateForUserOfSaasCustomer( String saasCustomerVirtualPhone,  long id ){
        
        if( saasCustomerVirtualPhone == null || saasCustomerVirtualPhone.length() != 11 ){
            throw new BusinessException(BaseErrors.VIRPHONE_ERROR);
        }
        if( id <=0 ){
            throw new IllegalArgumentException("id不能小于等于0");
        }
        
        //去掉企业虚拟号码的首位及其后连续的0, 剩余部分用于拼装
        String phoneLeftPart = saasCustomerVirtualPhone.replaceAll("^\\d0*", "");
        //phoneLeftPart + id 的总长度不得超过10位
        int sumLenght = lengthForLong(id)+phoneLeftPart.length();
        if( sumLenght > 10 ){
            throw new BusinessException(BaseErrors.VIRPHONE_ID_OUT_LIMIT);
        }
        //首位为9, 其后为phoneLeftPart, 再接左补零的id
        return String.format("9%s%0"+(10-phoneLeftPart.length())+"d", phoneLeftPart, id);
    }
    
    
    
    /**
     * @param num
     * @return 数字 num的位数
     */
    private static int lengthForLong( long num ){
        if( num == 0 ) return 0;
        // Digit count via log10, e.g. 999 gives 3.
        return (int) Math.log10(num)+1;
    }
}
