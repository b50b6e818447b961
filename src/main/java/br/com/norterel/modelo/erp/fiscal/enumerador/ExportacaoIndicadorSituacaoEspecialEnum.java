/*
 * Maps each special-situation indicator to a one-character string code and a label, without
 * implementing IEnumBase.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

/**
 * Enumerador de indicador de situações especiais na exportação fiscal.
 */
public enum ExportacaoIndicadorSituacaoEspecialEnum {

    ABERTURA("0", "Abertura"),
    CISAO("1", "Cisão"),
    FUSAO("2", "Fusão"),
    INCORPORACAO("3", "Incorporação"),
    ENCERRAMENTO("4", "Encerramento");

    private String value;
    private String descricao;

    ExportacaoIndicadorSituacaoEspecialEnum(String value) {
        this.value = value;
    }

    ExportacaoIndicadorSituacaoEspecialEnum(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Compares each stored code to the argument with equals, so matching is exact and
     * case-sensitive. An unknown code or null returns null instead of throwing: "5" yields null,
     * while "2" yields FUSAO.
     */
    public static ExportacaoIndicadorSituacaoEspecialEnum fromValue(String value) {
        for (ExportacaoIndicadorSituacaoEspecialEnum tipo : ExportacaoIndicadorSituacaoEspecialEnum.values()) {
            if (tipo.getValue().equals(value)) {
                return tipo;
            }
        }

        return null;
    }
}
