/*
 * Adds nothing to the generic base, so CST 00 uses the item's total value.
 */
package br.com.norterel.servico.erp.fiscal.Util.BaseCalculo;

import br.com.norterel.modelo.erp.fiscal.DfItem;

public class BaseCalculoCST_00 extends BaseCalculo {

    public BaseCalculoCST_00(DfItem dfItem) {
        super(dfItem);
    }

}
