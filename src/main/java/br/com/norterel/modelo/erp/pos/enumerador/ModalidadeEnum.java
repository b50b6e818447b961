/*
 * Lists the modalities, each with a numeric code and a description, and a short sigla for the
 * first three only. fromValue and converterParaValor turn codes and descriptions back into
 * constants or codes by a linear search over values(), and throw ModalidadeException when nothing
 * matches.
 */
package br.com.norterel.modelo.erp.pos.enumerador;

import br.com.norterel.framework.exception.pos.ModalidadeException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ModalidadeEnum implements IEnumBase {

    DIRETO_PRESENCIAL_BALCAO(10, "Balcão", "BC"),
    FIXO_INTERNO_MESA(20, "Mesa", "MS"),
    MOVEL_INTERNO_CARTAO(30, "Cartão", "CT"),
    /**
     * Delivery, Encomenda and Outros use the two-argument constructor, so getSigla returns null
     * for them.
     */
    EXTERNO_COM_ENTREGA_EXTERNA_E_IMEDIATA_DELIVERY(40, "Delivery"),
    EXTERNO_COM_ENTREGA_EXTERNA_E_IMEDIATA_FUTURA_TOGO_ENCOMENDA(50, "Encomenda"),
    OUTROS(990, "Outros");

    private int value;
    private String descricao;
    private String sigla;

    ModalidadeEnum(int value) {
        this.value = value;
    }

    ModalidadeEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    ModalidadeEnum(int value, String descricao, String sigla) {
        this.value = value;
        this.descricao = descricao;
        this.sigla = sigla;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getDescricao() {
        return this.descricao;
    }

    public String getSigla() {
        return this.sigla;
    }

    /**
     * Scans every constant for the code: 20 gives FIXO_INTERNO_MESA, while 35 throws
     * ModalidadeException.
     */
    public static ModalidadeEnum fromValue(int value) {
        for (ModalidadeEnum tipo : ModalidadeEnum.values()) {
            if (value == tipo.getValue())
                return tipo;
        }
        throw new ModalidadeException("O Tipo da modalidade informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Unboxes value, so a null Integer fails with NullPointerException before the lookup.
        return ModalidadeEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // Matches the description exactly, accents and case included: "Balcão" returns 10 and
        // "Balcao" throws. A null argument throws NullPointerException.
        for (ModalidadeEnum tipo : ModalidadeEnum.values()) {
            if (value.equals(tipo.getDescricao()))
                return tipo.value;
        }
        throw new ModalidadeException("O Tipo da modalidade informado não é válido.");
    }

}
