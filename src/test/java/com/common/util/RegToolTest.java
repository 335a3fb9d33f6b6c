/*
 * Exercises a full round trip through RegTool. genRegisterCode builds an upper-case hex code from
 * a serial, two numbers and an end date. checkRegisterCode accepts that code only with the same
 * values, and alanyseRegCode parses it back into a Reg or throws with a numbered message.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.common.util.reg.Reg;
import com.common.util.reg.RegTool;

public class RegToolTest {

	@Test
	public void mainMakesAndChecksCodes() {
		RegTool.main(new String[0]);
		String code = RegTool.genRegisterCode(RegTool.generateSerial(), 10, 10000, "2020-10-11");
		assertTrue(code.matches("[0-9A-F]+"));
		// Changing the second number by one, from 10000 to 10001, makes the check fail, so that
		// number takes part in the check.
		assertTrue(RegTool.checkRegisterCode(code, 10, 10000, "2020-10-11"));
		assertFalse(RegTool.checkRegisterCode(code, 10, 10001, "2020-10-11"));
	}

	@Test
	public void codeIsReadBackIntoReg() throws Exception {
		String code = RegTool.genRegisterCode(RegTool.generateSerial(), 3, 250, "2030-01-31");
		Reg reg = RegTool.alanyseRegCode(code);
		assertEquals(3, reg.getPlatformNum());
		assertEquals(250, reg.getCarNum());
		assertEquals("2030-01-31", reg.getEndDate());
		assertEquals(code, reg.getRegCode());
	}

	@Test
	public void otherMachineOrMangledCodeIsRefused() {
		// The first code is built for another serial and must fail with error 2. The second is not
		// a valid code at all and must fail with error 1. Each code is matched to its message by
		// index in errors.
		String[] codes = { RegTool.genRegisterCode("OTHER-MACHINE", 10, 10000, "2020-10-11"), "00112233" };
		String[] errors = { "register code error 2", "register code error 1" };
		for (int i = 0; i < codes.length; i++) {
			try {
				RegTool.alanyseRegCode(codes[i]);
				fail("accepted " + codes[i]);
			} catch (Exception e) {
				assertEquals(errors[i], e.getMessage());
			}
		}
	}
}
