/*
 * Catalogues document types with codes and labels and fixes their JSON form for Jackson: getValue
 * writes a constant as its number and fromValue reads that number back. The IEnumBase conversions
 * map codes to labels and labels to codes through the same linear search, and each failed lookup
 * raises DocumentoException.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.DocumentoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DocumentoTipoEnum implements IEnumBase {

    /**
     * Code 0 is this constant, 1 to 19 run without gaps, and OUTROS jumps to 100; only these exact
     * numbers resolve.
     */
    VALOR_NAO_IDENTIFICADO(0, "Valor não identificado"),
    RG(1, "RG"),
    CPF(2, "CPF"),
    TITULO_DE_ELEITOR(3, "Titulo de Eleitor"),
    CARTEIRA_DE_TRABALHO(4, "Carteira de Trabalho"),
    CARTEIRA_DE_ESTUDANTE(5, "Carteira de Estudante"),
    PASSAPORTE(6, "Passaporte"),
    CERTIDAO_DE_NASCIMENTO(7, "Certidão de Nascimento"),
    CARTAO_DE_VACINACAO(8, "Cartão de Vacinação"),
    CERTIDAO_DE_ALISTAMENTO_MILITAR(9, "Certidão de Alistamento militar"),
    CERTIDAO_DE_RESERVISTA(10, "Certidão de Reservista"),
    CARTAO_DO_CIDADAO(11, "Cartão do Cidadão"),
    CERTIDAO_DE_CASAMENTO(12, "Certidão de Casamento"),
    CERTIDAO_DE_OBITO(13, "Certidão de Obito"),
    CNH(14, "CNH"),
    CNPJ(15, "CNPJ"),
    SUFRAMA(16, "SUFRAMA"),
    CRC(17, "CRC"),
    INSCRICAO_MUNICIPAL(18, "Inscriçao Municipal"),
    INSCRICAO_ESTADUAL(19, "Inscrição Estadual"),
    OUTROS(100, "Outros");

    private int value;
    private String descricao;

    DocumentoTipoEnum(int value) {
        this.value = value;
    }

    DocumentoTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @JsonValue
    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    /**
     * Jackson calls this for an incoming number, so 50 in JSON input fails deserialization with
     * the DocumentoException below.
     */
    @JsonCreator
    public static DocumentoTipoEnum fromValue(int value) {
        for (DocumentoTipoEnum tipo : DocumentoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new DocumentoException("Tipo de documento informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (DocumentoTipoEnum tipo : DocumentoTipoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new DocumentoException("Tipo de documento informado não é válido.");
    }
}
