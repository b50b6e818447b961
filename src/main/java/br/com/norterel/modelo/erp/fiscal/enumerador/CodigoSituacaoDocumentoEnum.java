package br.com.norterel.modelo.erp.fiscal.enumerador;

import java.util.Objects;

/**
 * Each constant holds up to three codes. Only DOCUMENTO_REGULAR ("100") and DOCUMENTO_CANCELADO
 * ("101", event "110111") set value; every other constant keeps value and tpEvento null.
 */
public enum CodigoSituacaoDocumentoEnum {

  /**
   * Value: Código de identificação da situação do documento
   * (100 Documento Regular, 101 Documento Cancelado).
   *
   * Código: Código que identifica da situação do documento fiscal: 00 Documento
   * regular, 01 Documento regular Extemporâneo, 02 Documento cancelado, 03
   * Documento cancelado Extemporâneo, 04 NFe ou CT-e Denegada, 05 NFe ou Ct-e
   * Numeração inutilizada, 06 Documento Fiscal Complementar, 07 Documento Fiscal
   * Complementar Extemporâneo, 08 Documento Fiscal emitido com base em Regime
   * Especial ou Norma Específica.
   *
   * tpEvento: Tipo do evento associado à situação (110111 – Cancelamento).
   *
   * Descricao: Descrição do código que identifica da situação do documento fiscal.
   */
  DOCUMENTO_REGULAR("100", "00", "Documento Regular")
  , DOCUMENTO_REGULAR_EXTEMPORANEO("01", "Documento regular extemporâneo")

  , DOCUMENTO_CANCELADO("101", "02", "110111", "Documento cancelado")
  , DOCUMENTO_CANCELADO_EXTEMPORANEO("03", "Documento cancelado extemporâneo")

  , NFE_CTE_DENEGADA("04", "NFe ou CT-e denegada")

  , NFE_CTE_NUMERACAO_INUTILIZADA("05", "NFe ou CT-e Numeração inutilizada")

  , DOCUMENTO_FISCAL_COMPLEMENTAR("06", "Documento Fiscal Complementar")
  , DOCUMENTO_FISCAL_COMPLEMENTAR_EXTEMPORANEO("07", "Documento Fiscal Complementar extemporâneo")
  , DF_REGIME_ESPECIAL_NORMA_ESPECIFICA("08", "Documento Fiscal emitido com base em Regime Especial ou Norma Específica");

  private String value;
  private String codigo;
  private String tpEvento;
  private String descricao;

  private CodigoSituacaoDocumentoEnum(String value, String codigo, String tpEvento, String descricao) {
    this.value = value;
    this.codigo = codigo;
    this.tpEvento = tpEvento;
    this.descricao = descricao;
  }

  private CodigoSituacaoDocumentoEnum(String value, String codigo, String descricao) {
    this.value = value;
    this.codigo = codigo;
    this.descricao = descricao;
  }

  /**
   * Constants built here have a null value and a null tpEvento, so fromValue can never return
   * them.
   */
  private CodigoSituacaoDocumentoEnum(String codigo, String descricao) {
    this.codigo = codigo;
    this.descricao = descricao;
  }

  public String getValue() {
    return value;
  }

  public String getCodigo() {
    return codigo;
  }

  public String getTpEvento() {
    return tpEvento;
  }

  public String getDescricao() {
    return descricao;
  }

  public static CodigoSituacaoDocumentoEnum fromValue(String value) {
    for (CodigoSituacaoDocumentoEnum tipo : values()) {
      // A match on either the status value or the event type counts, so both "101" and "110111"
      // yield DOCUMENTO_CANCELADO. A null argument throws NullPointerException.
      if ((value.equals(tipo.getValue())) || ((Objects.nonNull(tipo.getTpEvento())) && (value.equals(tipo.getTpEvento())))) {
        return tipo;
      }
    }
    // Unlike the other lookups in this package, an unknown code returns null instead of throwing,
    // so callers must check the result.
    return null;
  }
}
