/*
 * Unchecked exception, built with or without a message, that callers need not declare.
 */
package com.lorvira.base.junit;

public class AssertionFailedException extends RuntimeException{

	private static final long serialVersionUID = 137244778984173785L;
	
	public AssertionFailedException(){
		super();
		
	}

	public AssertionFailedException(String info){
		super(info);
		
	}
	
}
