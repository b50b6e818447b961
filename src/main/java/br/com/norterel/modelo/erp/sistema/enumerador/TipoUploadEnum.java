/*
 * Classifies uploads by codes in steps of 100 and derives the code from an entity's runtime class.
 * fromValue turns a stored code into a constant, while fromInstance walks a chain of instanceof
 * checks over eight entity types and returns the matching code as an Integer.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.TipoUploadException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.CertificadoDigital;
import br.com.norterel.modelo.erp.adm.Empresa;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.ProdutoGrupo;
import br.com.norterel.modelo.erp.fiscal.DfNfe;
import br.com.norterel.modelo.erp.seguranca.Usuario;

public enum TipoUploadEnum {
  AVATAR_USUARIO(100),
  IMAGEM_PRODUTO(200),
  IMAGEM_GRUPO_PRODUTO(300),
  LOGO_EMPRESA(400),
  LOGO_ESTABELECIMENTO(500),
  IMAGEM_PESSOA(600),
  CERTIFICADO_DIGITAL(700),
  XML_DOCUMENTO_FISCAL(800);


  private int value;

  TipoUploadEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Only the eight hundreds from 100 to 800 resolve; 150 or 0 throws TipoUploadException.
   */
  public static TipoUploadEnum fromValue(int value) {
    for (TipoUploadEnum tipo : TipoUploadEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new TipoUploadException("Tipo de upload informado não é válido.");
  }

  /**
   * The first instanceof check that passes wins, so if one of these classes extends another, the
   * order of the checks decides the code. A null entidade passes none of them and falls through to
   * the last return, giving 100.
   */
  public static Integer fromInstance(EntidadeBase entidade) {
    if (entidade instanceof Usuario) {
      return TipoUploadEnum.AVATAR_USUARIO.getValue();
    } else if (entidade instanceof Produto) {
      return TipoUploadEnum.IMAGEM_PRODUTO.getValue();
    } else if (entidade instanceof ProdutoGrupo) {
      return TipoUploadEnum.IMAGEM_GRUPO_PRODUTO.getValue();
    } else if (entidade instanceof Empresa) {
      return TipoUploadEnum.LOGO_EMPRESA.getValue();
    } else if (entidade instanceof Estabelecimento) {
      return TipoUploadEnum.LOGO_ESTABELECIMENTO.getValue();
    } else if (entidade instanceof Pessoa) {
      return TipoUploadEnum.IMAGEM_PESSOA.getValue();
    } else if (entidade instanceof CertificadoDigital) {
      return TipoUploadEnum.CERTIFICADO_DIGITAL.getValue();
    } else if (entidade instanceof DfNfe) {
      return TipoUploadEnum.XML_DOCUMENTO_FISCAL.getValue();
    }
    // Entidades não mapeadas usam o tipo padrão
    return TipoUploadEnum.AVATAR_USUARIO.getValue();
  }
}
